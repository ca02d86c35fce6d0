/*
 * Ranking request body: the user's uuid and which ranking type to fetch.
 */
package com.evnelio.wuguibao.app.http.request;

public class RankingReq {
    public String uuid;
    // money / apprentice
    public String type;

    public RankingReq(String uuid, String type) {
        this.uuid = uuid;
        this.type = type;
    }
}
