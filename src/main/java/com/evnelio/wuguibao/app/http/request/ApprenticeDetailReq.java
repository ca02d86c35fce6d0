/*
 * Request body with the user's uuid and the id of the apprentice being queried.
 */
package com.evnelio.wuguibao.app.http.request;

public class ApprenticeDetailReq {
    public String uuid;
    public String apprenticeId;

    public ApprenticeDetailReq(String uuid, String apprenticeId) {
        this.uuid = uuid;
        this.apprenticeId = apprenticeId;
    }
}
