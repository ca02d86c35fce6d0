/*
 * Request body with the user's uuid, an integer score and an account string.
 */
package com.evnelio.wuguibao.app.http.request;

public class TiXianReq {
    public String uuid;
    public int score;
    public String account;

    public TiXianReq(String uuid, int score, String account) {
        this.uuid = uuid;
        this.score = score;
        this.account = account;
    }
}
