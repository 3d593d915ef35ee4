// Stand-in for the project's nine-grid module: a Picasso transformation that returns a blurred
// copy of the picture (repeated box blurs) and recycles the source, as Picasso requires.
package com.lzy.ninegrid.preview;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
    private static final int RADIUS = 25;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2 && w > 0 && h > 0; pass++) {
            blurRowsTransposed(pixels, tmp, w, h, RADIUS);
            blurRowsTransposed(tmp, pixels, h, w, RADIUS);
        }
        Bitmap result = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        source.recycle();
        return result;
    }

    /** Box-blurs each row of in (w x h) and writes it as a column of out (h x w). */
    private static void blurRowsTransposed(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[row + Math.max(0, Math.min(i, w - 1))];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                int cin = in[row + Math.min(x + r + 1, w - 1)];
                int cout = in[row + Math.max(x - r, 0)];
                a += (cin >>> 24) - (cout >>> 24);
                red += ((cin >> 16) & 0xff) - ((cout >> 16) & 0xff);
                g += ((cin >> 8) & 0xff) - ((cout >> 8) & 0xff);
                b += (cin & 0xff) - (cout & 0xff);
            }
        }
    }

    @Override
    public String key() {
        return "blur(" + RADIUS + ")";
    }
}
