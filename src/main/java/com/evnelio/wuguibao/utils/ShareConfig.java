package com.evnelio.wuguibao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 能用来分享的包: 后台按本机装了哪些来下发分享用的 appkey
 */
public class ShareConfig {
    private static final String[] SHARE_PKGS = {"com.tencent.mm", "com.tencent.mobileqq"};

    /** 本机已安装的分享包 (本应用总在其中) */
    public static List<String> pks(Context ctx) {
        List<String> list = new ArrayList<>();
        list.add(ctx.getPackageName());
        PackageManager pm = ctx.getPackageManager();
        for (String pkg : SHARE_PKGS) {
            try {
                pm.getPackageInfo(pkg, 0);
                list.add(pkg);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return list;
    }
}
