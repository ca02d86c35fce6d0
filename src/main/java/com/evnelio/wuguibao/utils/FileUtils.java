package com.evnelio.wuguibao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.build.base.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用的文件: 外部缓存目录下的二维码/分享图片, 以及保存到相册的目录
 */
public class FileUtils {
    /** 晒收入的二维码图片 (相对缓存目录) */
    public static final String QRCODE_PATH = "qrcode/";
    /** 分享用的临时图片 (相对缓存目录) */
    private static final String IMG_PATH = "img/";

    /** 启动时建好缓存目录 */
    public static void createCacheFile(Context ctx) {
        getFile(ctx, QRCODE_PATH).mkdirs();
        getFile(ctx, IMG_PATH).mkdirs();
    }

    public static File getFile(Context ctx, String path) {
        return new File(ctx.getExternalCacheDir(), path);
    }

    /** 新的临时图片文件 (base64 图片转存、分享海报) */
    public static File createImgFile(Context ctx) {
        File dir = getFile(ctx, IMG_PATH);
        dir.mkdirs();
        return new File(dir, "img_" + System.nanoTime() + ".jpg");
    }

    /** 保存到相册的目录: Pictures/wuguibao */
    public static String getSDCardPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wuguibao");
        dir.mkdirs();
        return dir.getPath();
    }

    public static File saveFile(Context ctx, File file, Bitmap bmp) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.e("保存图片失败:" + e.getMessage());
            file.delete();
        }
        return file;
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) deleteFile(f);
        }
        file.delete();
    }
}
