/*
 * Central list of request and page addresses, built by appending fixed paths to a request domain
 * and an H5 domain read from AppConfigHelper. Interface fields are implicitly static final, so
 * BASE_URL and BASE_H5_DOMAIN are read once, when HttpUrl is first initialized. Every derived URL
 * keeps those values for the rest of the process. Domains saved later by CustomHttpReq.getAppCfg
 * only appear here if they were stored before that initialization.
 */
package com.evnelio.wuguibao.app.http;

import com.evnelio.wuguibao.app.sp.AppConfigHelper;

public interface HttpUrl {

    /**
     * As a compile-time constant, this string is inlined where it is read, and reading it does not
     * trigger initialization of the other fields.
     */
    String BASE_CONFIG = "https://config.example/config/appcfg.json";

    String BASE_URL = AppConfigHelper.get().getReqDomain("https://api.example");
    String BASE_URL_DOMAIN = BASE_URL;
    String BASE_H5_DOMAIN = AppConfigHelper.get().getH5Domain("https://h5.example");

    /**
     * Most endpoints sit under this prefix; for example, USER_CENTER resolves to BASE_URL followed
     * by /app/renrenkan/center. The /v1 and /v2 article paths are appended to BASE_URL_DOMAIN
     * directly instead.
     */
    String BASE_URL_ALL = BASE_URL_DOMAIN + "/app/renrenkan/";


    String USER_XIEYI = BASE_H5_DOMAIN + "/wuguibao/web/userProtocol/index.html";

    //开机启动接口
    String LOGIN_NEW = BASE_URL_ALL + "login";
    //全局配置
    String ALLAPP_NEW = BASE_URL_ALL + "allApp";
    //用户中心
    String USER_CENTER = BASE_URL_ALL + "center";
    //我的数据
    String USER_DATA = BASE_URL_ALL + "mydata";

    String ABOUT_US = BASE_URL_ALL + "connectUs";

    //二维码绑定父级
    String BIND_PARENT_NEW = BASE_URL_ALL + "goInvite";

    //提现列表接口
    String APPLY_LIST_URL = BASE_URL_ALL + "applyList";
    //提现接口
    String APPLY_URL = BASE_URL_ALL + "apply";
    //底部提现跳转接口
    String TIXIAN_GO = BASE_URL_ALL + "goApply";

    //随机获取文章包
    String SHARE_PKG_ID = BASE_URL_DOMAIN + "/v1/app/article/share/package/get";

    //比心二维码
    String BING_IMG_CODE = BASE_URL_ALL + "qrCode";
    //比心发送绑定方法
    String BIND_SEND_MSG = BASE_URL_ALL + "sendMsg";
    //比心手机号绑定
    String BIND_MOBILE = BASE_URL_ALL + "bindMobile";


    //收徒数据接口
    String APPRENTICE_TOP_DATA = BASE_URL_ALL + "apprentice";

    //收徒收益明细
    String INCOME_LIST_URL = BASE_URL_ALL + "incomeList";

    //签到数据
    String SIGN_DATA_NEW = BASE_URL_ALL + "signData";

    //新版签到
    String NEW_SIGN_IN = BASE_URL_ALL + "signIn";

    String V2_RANDOM_ART_LIST = BASE_URL_ALL + "getRandArticle";

    String USER_FIRST_SHARE_REWARD_ = BASE_URL_ALL + "receive/firstShareReward";

    String CREATE_APK = BASE_URL_ALL + "CreateApkNew";

    String GO_BASK_INCOME = BASE_URL_ALL + "goBaskIncome";

    String RANDOM_ART_ = BASE_URL_DOMAIN +"/v1/app/article/info/artRandInfo";

    String APPRENTICE_SHARE_DATA = BASE_URL_ALL + "ShareApprenticeInfo";

    String INCOME_LIST_HEAD_DATA = BASE_URL_ALL + "incomeListHeaderData";

    String MY_APPRENTICE_LIST = BASE_URL_ALL + "apprenticeList";

    String RANK = BASE_URL_ALL + "rank";

    String APPRENTICE_DETAIL = BASE_URL_ALL + "apprenticeDetail";

    String UPLOAD_DEVICE_INFO = BASE_URL_DOMAIN + "/v1/app/users/loginHistory";

    String KOULING_REDPACK = BASE_URL_ALL + "active/getRedPack";

    String compatiblePkgGet = BASE_URL_DOMAIN + "/v1/app/article/compatible/package/get";

    String exitApp_art = BASE_URL_DOMAIN + "/v1/app/article/info/artRandsInfo";
    //v2文章上报
    String art_upload = BASE_URL_DOMAIN + "/v2/app/article/update/add";

    //启动图接口
    String START_PIC = BASE_URL_ALL + "startPic";

}
