/*
 * Box-blurs a bitmap. It copies the pixels, averages each channel over a window of radius pixels
 * along every row and then every column, and writes the result to a new ARGB_8888 bitmap. A radius
 * of 0 or less yields an unblurred copy.
 */
package com.qualetec.common.util;

import android.graphics.Bitmap;

/**
 * 图片模糊处理：横竖两遍均值模糊，返回模糊后的新图
 */
public class FastBlurUtil {

    public static Bitmap toBlur(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pix = new int[w * h];
        src.getPixels(pix, 0, w, 0, 0, w, h);
        if (radius > 0) {
            blur(pix, w, h, 1, w, radius);//横向
            // Columns are treated as lines of h pixels with step w, and each column starts one
            // pixel after the previous one.
            blur(pix, h, w, w, 1, radius);//纵向
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * 对 lines 条线各做一次均值模糊；len 为每条线的像素数，step 为线内相邻像素的间隔，next 为相邻两条线起点的间隔
     */
    private static void blur(int[] pix, int len, int lines, int step, int next, int r) {
        // Copying the line first keeps each average based on original values, not on values
        // already overwritten in this pass.
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int start = l * next;
            for (int i = 0; i < len; i++) {
                line[i] = pix[start + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends, so n is smaller there. For example, r 2 at i
                // 0 averages pixels 0 to 2 with n 3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = line[k];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                pix[start + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
