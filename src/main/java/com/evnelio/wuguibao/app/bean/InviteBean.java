/*
 * Serializable invite result with a message and a money string that defaults to "0" when it is not
 * set.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class InviteBean implements Serializable{
    public String msg;
    public String money="0";
}
