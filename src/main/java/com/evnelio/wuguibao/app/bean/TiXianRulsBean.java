/*
 * Serializable wrapper around one rule text line, which is set through the constructor.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class TiXianRulsBean implements Serializable{
    public String text;

    public TiXianRulsBean(String text) {
        this.text = text;
    }
}
