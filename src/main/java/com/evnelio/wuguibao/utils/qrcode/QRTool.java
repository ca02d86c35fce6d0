/*
 * Shared cached pool whose threads are named QRTool and marked daemon, so they don't hold the
 * process open.
 */
package com.evnelio.wuguibao.utils.qrcode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 生成二维码的线程
 */
public class QRTool {
    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "QRTool");
        t.setDaemon(true);
        return t;
    });
}
