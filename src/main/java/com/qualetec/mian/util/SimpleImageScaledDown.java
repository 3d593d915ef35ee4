/*
 * Writes a smaller JPEG copy of an image file using a two-pass decode. The first pass reads only
 * the dimensions. calculateInSampleSize then picks a power-of-two reduction that keeps both sides
 * at or above the target. The second pass decodes at that reduction, and the bitmap is written at
 * quality 90 to the destination path. Any failure is printed, and the output stream is closed in
 * finally.
 */
package com.qualetec.mian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 功能:  图片缩小并以JPEG格式保存
 */
public class SimpleImageScaledDown {
    /**
     * 简单地缩小一些文件
     *
     * @param srcLoc
     *            原文件
     * @param dstLoc
     *            目标文件
     * @param width
     *            希望得到的大小
     * @param height
     */
    public static void scaledDown(String srcLoc, String dstLoc, int width, int height) {
        OutputStream outbos = null;
        try {
            // 计算图片的大小
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 只解析尺寸，不生成bitmap
            opts.inJustDecodeBounds = true;
            // In bounds-only mode no bitmap is returned; only outWidth and outHeight are filled
            // in.
            BitmapFactory.decodeFile(srcLoc, opts);
            // 根据原图尺寸计算缩放比例
            opts.inSampleSize = calculateInSampleSize(opts, width, height);
            // 按缩放比例解码得到缩略图
            opts.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeFile(srcLoc, opts);

            outbos = new FileOutputStream(dstLoc);
            // If the source cannot be decoded, bmp is null, and the resulting exception is caught
            // and printed below.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, outbos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outbos != null) {
                try {
                    outbos.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * 计算要缩小的比例
     *
     * @param options
     * @param width
     * @param height
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {

        int imgHeight = options.outHeight;
        int imgWidth = options.outWidth;

        // A value of 1 means no reduction. It is kept when the image already fits within both
        // target sides.
        int inSampleSize = 1;

        if (imgHeight > height || imgWidth > width) {
            int halfImgHeight = imgHeight / 2;
            int halfImgWidth = imgWidth / 2;

            // Doubles only while both halved sides still exceed the target. For example, a
            // 4000x3000 image with a 1000x750 target has halves 2000x1500. Step 1 gives 2, then
            // 2000/2=1000 is not above 1000, so 2 is returned and decodes to 2000x1500.
            while (halfImgHeight / inSampleSize > height && halfImgWidth / inSampleSize > width) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
