/*
 * Thin static entry point that hands a download description and its status callback straight to
 * the shared DownLoadManager instance.
 */
package com.evnelio.wuguibao.app.http;

import okhttp.expand.download2.DownLoadBean;
import okhttp.expand.download2.DownLoadManager;
import okhttp.expand.download2.DownLoadStatusCallback;

public class Http {

    public static void download(DownLoadBean bean, DownLoadStatusCallback<DownLoadBean> callback){
        DownLoadManager.getInstance().downLoad(bean,callback);
    }

}
