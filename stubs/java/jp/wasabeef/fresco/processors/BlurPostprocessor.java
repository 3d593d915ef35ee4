// Stand-in for the wasabeef Fresco processors: a Fresco postprocessor that blurs the decoded
// bitmap in place with repeated box blurs (an approximation of a Gaussian blur).
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends BasePostprocessor {
    private final int radius;

    /**
     * The context is ignored in this stub; the library's postprocessor uses it for RenderScript
     * blurring.
     */
    public BlurPostprocessor(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public void process(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w == 0 || h == 0 || radius < 1) return;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlurTransposed(pixels, tmp, w, h, radius);
            boxBlurTransposed(tmp, pixels, h, w, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Blurs each row of in (w x h) and writes it as a column of out (h x w). */
    private static void boxBlurTransposed(int[] in, int[] out, int w, int h, int r) {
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
    public String getName() {
        return "BlurPostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("blur=" + radius);
    }
}
