/*
 * Turns a string into a black-and-white QR code Bitmap with ZXing, encoding the text as UTF-8.
 * createQRImage encodes at the requested size, and deleteWhite copies out only the rectangle
 * around the dark modules. The result is then painted pixel by pixel, so the bitmap is smaller
 * than requested by the trimmed margin.
 */
package com.dallavan.pool.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    public static Bitmap createQRImage(String url, final int width, final int height) {
        try {
            // Null or empty input, or a WriterException from encoding, returns null instead of a
            // bitmap.
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            BitMatrix finalBitMatrix = deleteWhite(bitMatrix);
            int[] rec = finalBitMatrix.getEnclosingRectangle();
            int resWidth = rec[2] + 1;
            int resHeight = rec[3] + 1;

            int[] pixels = new int[resWidth * resHeight];
            for (int y = 0; y < resHeight; y++) {
                for (int x = 0; x < resWidth; x++) {
                    if (finalBitMatrix.get(x, y)) {
                        // Row-major index: with resWidth 26, pixel (3, 2) lands at 2 * 26 + 3 =
                        // 55.
                        pixels[y * resWidth + x] = 0xff000000;
                    } else {
                        pixels[y * resWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(resWidth, resHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, resWidth, 0, 0, resWidth, resHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        // getEnclosingRectangle gives left, top, width and height. The copy is sized width plus
        // one by height plus one and reads from the rectangle's top-left corner, so {4, 4, 25, 25}
        // gives a 26 by 26 matrix starting at source (4, 4).
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }
}
