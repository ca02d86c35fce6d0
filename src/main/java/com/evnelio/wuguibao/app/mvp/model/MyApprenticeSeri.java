/*
 * One apprentice row: uuid, nickname, head image URL and a money string.
 */
package com.evnelio.wuguibao.app.mvp.model;

/**
 * 我的徒弟
 */
public class MyApprenticeSeri {
    public String uuid;
    public String nickname;
    public String headimgurl;
    // 贡献
    public String money;
}
