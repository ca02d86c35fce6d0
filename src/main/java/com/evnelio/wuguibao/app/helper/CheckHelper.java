/*
 * Static helpers: one unwraps a Context to its Activity, one checks reward alerts for a pending
 * item, one scales a money string by 10000, one draws a bitmap with a fading reflection, and one
 * filters the "mine" menu. The two apprentice checks read the shared User singleton.
 * checkMineMenuList first keeps the entries of one group, then uses is_apprentice() and
 * isApprentice() to decide whether to drop entries whose URLs match the apprentice patterns stored
 * in the user's AllAppModel.
 */
package com.evnelio.wuguibao.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextUtils;

import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.mvp.model.MineModel;
import com.evnelio.wuguibao.app.sp.User;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 检查相关的帮助类
 */
public class CheckHelper {

    /**
     * Recurses through the getBaseContext() chain of ContextWrapper until it reaches an Activity.
     * It returns null for null input or for a context that is neither an Activity nor a
     * ContextWrapper.
     */
    public static Activity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        }

        return null;
    }

    /**
     * True only when the model is non-null, its data list is not empty and at least one item is
     * still at status 0.
     */
    public static boolean checkNewUser(AllAppModel.RewardAlert model) {
        if (model == null) {
            return false;
        }
        return model.getData().size() > 0 && checkNewUserItemState(model.getData());
    }

    /**
     * Stops at the first item with status 0; an empty list gives false.
     */
    private static boolean checkNewUserItemState(List<AllAppModel.RewardAlert.RewardAlertData> data) {
        for (AllAppModel.RewardAlert.RewardAlertData dataItem : data) {
            if (dataItem.status == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the text as a float and rounds it times 10000, e.g. "1.5" gives "15000" and "0.0001"
     * gives "1". Empty, null or unparsable input yields "0" because the parse error is swallowed.
     */
    public static String castMoney(String money) {
        String result = "0";
        if (TextUtils.isEmpty(money)) {
            return result;
        }
        try {
            float m = Float.parseFloat(money);
            result = "" + Math.round(m * 10000);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 绘制出带有倒影的Bitmap
     */
    public static Bitmap createReflectedBitmap(int resource) {
        // Output size is the source size plus a quarter-height band, e.g. a 200x100 source gives a
        // 200x125 ARGB_8888 bitmap whose top 100 rows are the original.
        Bitmap srcBitmap = BitmapFactory.decodeResource(BaseApp.getApp().getResources(), resource);
        final int srcBitmapWidth = srcBitmap.getWidth();
        final int srcBitmapHeight = srcBitmap.getHeight();
        final int xferHeight = srcBitmapHeight / 4;
        final int dstBitmapHeight = srcBitmapHeight + xferHeight;
        final float lineBottomY = srcBitmapHeight;
        final float rectBottomY = lineBottomY;
        final int startColor = 0x70FFFFFF;
        final int endColor = 0x00FFFFFF;
        final Paint paint = new Paint();
        final Paint gradientPaint = new Paint();
        Shader shader;
        final PorterDuffXfermode xfermode;
        Matrix matrix;
        final Bitmap flipBitmap;
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmapWidth, dstBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        canvas.drawBitmap(srcBitmap, 0, 0, null);

        canvas.drawRect(0, lineBottomY, srcBitmapWidth, rectBottomY, paint);

        matrix = new Matrix();
        // A y scale of -1 mirrors the cropped half vertically, so its bottom row becomes the top
        // row of the reflection.
        matrix.preScale(1, -1);
        // Takes the lower half of the source, e.g. rows 50 to 99 of a 100-row image. Drawn at
        // y=100, only its first 25 rows fit inside the 125-row destination; the rest falls outside
        // the canvas.
        flipBitmap = Bitmap.createBitmap(srcBitmap, 0, srcBitmapHeight / 2, srcBitmapWidth, srcBitmapHeight / 2, matrix, false);
        canvas.drawBitmap(flipBitmap, 0, rectBottomY, null);

        // Alpha runs from 0x70 at the source bottom to 0x00 at the destination bottom, over the
        // reflection band only.
        shader = new LinearGradient(0, srcBitmap.getHeight(), 0, dstBitmap.getHeight(), startColor,
                endColor, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader);
        // DST_IN keeps the pixels already drawn and scales them by the gradient's alpha, so the
        // mirrored strip fades out toward the bottom.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        gradientPaint.setXfermode(xfermode);
        canvas.drawRect(0, lineBottomY, srcBitmapWidth, dstBitmap.getHeight(), gradientPaint);

        return dstBitmap;
    }

    /**
     * Keeps the entries whose list value equals the argument. When is_apprentice() is false, it
     * also drops entries whose URL contains any apprentice pattern. A null url becomes the string
     * "null" before matching.
     */
    public static List<MineModel.MineMenu> checkMineMenuList(int list, List<MineModel.MineMenu> data) {
        List<MineModel.MineMenu> unscreening = new ArrayList<>();
        for (MineModel.MineMenu menu : data) {
            if (menu.list == list) {
                unscreening.add(menu);
            }
        }
        if (!CheckHelper.is_apprentice()) {
            List<MineModel.MineMenu> result = new ArrayList<>();
            for (int i = 0; i < unscreening.size(); i++) {
                if (isApprentice("" + unscreening.get(i).url)) {
                    continue;
                }
                result.add(unscreening.get(i));
            }
            return result;
        }
        return unscreening;
    }

    public static boolean is_apprentice() {
        // Gives false only when the stored value is exactly 2; in that case checkMineMenuList
        // removes the apprentice-matching entries.
        return User.get().is_apprentice()!=2;
    }

    public static boolean isApprentice(String url) {
        AllAppModel model = User.get().getAllApp();
        if (model != null&&!TextUtils.isEmpty(url)) {
            for (int i = 0; i < model.getApprentice().size(); i++) {
                if (url.contains(model.getApprentice().get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

}
