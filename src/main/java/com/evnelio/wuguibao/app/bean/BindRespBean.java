/*
 * Serializable result of a bind call: a success flag and a message.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class BindRespBean implements Serializable {
    public boolean success;
    public String msg;
}
