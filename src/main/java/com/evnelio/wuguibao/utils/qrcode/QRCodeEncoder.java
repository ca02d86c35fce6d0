/*
 * Renders text into a square black-and-white QR code bitmap using zxing, with UTF-8 encoding, the
 * highest error-correction level and a one-module quiet zone; empty content or a WriterException
 * gives null.
 */
package com.evnelio.wuguibao.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.build.base.utils.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码图片 (zxing)
 */
public class QRCodeEncoder {

    /** 黑白二维码, 边长 size 像素; 内容为空或编码失败时返回 null */
    public static Bitmap syncEncodeQRCode(String content, int size) {
        if (TextUtils.isEmpty(content)) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H keeps the code readable even when part of it is damaged or covered.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Copies the matrix one pixel per cell in row-major order at index y * size + x; for
            // example, size 300 needs a 90,000-entry array, with set cells black and the rest
            // white.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            Logger.e("二维码生成失败:" + e.getMessage());
            return null;
        }
    }
}
