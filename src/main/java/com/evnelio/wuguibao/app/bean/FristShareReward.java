/*
 * Serializable response holding only a success flag.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class FristShareReward implements Serializable {
    public boolean success;

}
