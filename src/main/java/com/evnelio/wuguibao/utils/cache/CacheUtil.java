/*
 * Measures and empties the app's internal and external cache directories. obtainCacheSize adds up
 * file lengths recursively through size, obtainCacheSize2Str scales that total into a readable
 * unit, and clearCache deletes the children of both directories, calls FileUtils.createCacheFile,
 * then posts message 0 on the caller's handler.
 */
package com.evnelio.wuguibao.utils.cache;

import android.content.Context;
import android.os.Handler;

import com.evnelio.wuguibao.utils.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除 (内部与外部缓存目录)
 */
public class CacheUtil {

    public static long obtainCacheSize(Context ctx) {
        return size(ctx.getCacheDir()) + size(ctx.getExternalCacheDir());
    }

    public static String obtainCacheSize2Str(Context ctx) {
        double size = obtainCacheSize(ctx);
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value drops under 1024 or reaches GB; for example, 1,572,864
        // bytes becomes 1.50MB, while 900 bytes stays at i == 0 and prints as 900B with no
        // decimals.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return i == 0 ? (long) size + "B" : String.format(Locale.US, "%.2f%s", size, units[i]);
    }

    /** 清空缓存目录, 完成后发 what == 0 */
    public static void clearCache(Context ctx, Handler handler) {
        clear(ctx.getCacheDir());
        clear(ctx.getExternalCacheDir());
        FileUtils.createCacheFile(ctx);
        handler.sendEmptyMessage(0);
    }

    private static long size(File f) {
        if (f == null) return 0;
        File[] children = f.listFiles();
        if (children == null) return f.isFile() ? f.length() : 0;
        long sum = 0;
        for (File c : children) sum += size(c);
        return sum;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File c : children) FileUtils.deleteFile(c);
    }
}
