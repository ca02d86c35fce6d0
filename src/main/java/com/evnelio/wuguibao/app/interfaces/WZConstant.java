/*
 * Shared constants: cipher key strings and the home page addresses.
 */
package com.evnelio.wuguibao.app.interfaces;

import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.sp.AppConfigHelper;

public interface WZConstant {

    // 请求体加解密(AES 16位)
    String Key = "YOUR_AES_KEY_016";
    String KeyIv = "YOUR_AES_IV_0016";

    // 分享AppKeyID解密
    String Service_Key = "YOUR_SVC_KEY_016";
    String Service_KeyIv = "YOUR_SVC_IV_0016";

    /**
     * HOME_URL falls back to the built-in H5 page and PROXY_URL falls back to HOME_URL. Both are
     * read once when this interface initializes, so later setHomeUrl or setProxyUrl calls only
     * take effect after the process restarts.
     */
    interface BASEURL {
        //首页
        String HOME_URL = AppConfigHelper.get().getHomeUrl(HttpUrl.BASE_H5_DOMAIN + "/wuguibao/web/home/index.html");
        //代理环境下的首页
        String PROXY_URL = AppConfigHelper.get().getProxyUrl(HOME_URL);
    }
}
