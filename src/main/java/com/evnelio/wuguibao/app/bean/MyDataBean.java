package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class MyDataBean implements Serializable {
    public String invite_code; // My invite code
    public String p_invite_code; // Parent invite code
    public String mobile;
    /**
     * is_show_bind starts as "1" until it is assigned.
     */
    public String is_show_bind="1";
}
