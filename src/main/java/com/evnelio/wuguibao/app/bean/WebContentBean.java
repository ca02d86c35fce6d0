/*
 * Serializable page entry holding a URL, a title and a hide flag.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class WebContentBean implements Serializable {
    public String url;
    public String title;
    public boolean hide;
}
