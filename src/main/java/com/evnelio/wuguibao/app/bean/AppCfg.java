/*
 * Serializable holder for app configuration: several domain and URL strings plus an integer flag.
 * Its toString prints every field, wrapping strings in single quotes, so a null string shows as
 * 'null'.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class AppCfg implements Serializable {
    public String httpDomain;
    public String h5Domain;
    public String homeUrl;
    public String proxyUrl;
    public int warn_flag;

    @Override
    public String toString() {
        return "AppCfg{" +
                "httpDomain='" + httpDomain + '\'' +
                ", h5Domain='" + h5Domain + '\'' +
                ", homeUrl='" + homeUrl + '\'' +
                ", proxyUrl='" + proxyUrl + '\'' +
                ", warn_flag=" + warn_flag +
                '}';
    }
}
