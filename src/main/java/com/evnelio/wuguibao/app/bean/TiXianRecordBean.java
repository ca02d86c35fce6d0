/*
 * Serializable withdrawal record: remark, amount, time and status as text, plus an integer type
 * and status number.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class TiXianRecordBean implements Serializable{

    public String remark;
    public String money;
    public String created_at;
    public String status;
    public int type;
    public int statusNum;
}
