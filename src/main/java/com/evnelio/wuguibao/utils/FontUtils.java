package com.evnelio.wuguibao.utils;

import android.graphics.Typeface;

import com.evnelio.wuguibao.app.base.BaseApp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * 金额字体 (assets 下的字体) 与金额格式
 */
public class FontUtils {
    /** 金额数字用的字体 */
    public static final String MONEY_FONT = "Impact.ttf";
    private static final Map<String, Typeface> FONTS = new HashMap<>();

    public static synchronized Typeface get(String asset) {
        Typeface tf = FONTS.get(asset);
        if (tf == null) {
            tf = Typeface.createFromAsset(BaseApp.getApp().getAssets(), asset);
            FONTS.put(asset, tf);
        }
        return tf;
    }

    /** 金额保留两位小数: null/"" -> "0.00", "1.5" -> "1.50"; 不是数字时原样返回 */
    public static String getMoney(String money) {
        if (money == null || money.trim().isEmpty()) {
            return "0.00";
        }
        try {
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }
}
