package zok.android.phonics.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import zok.android.phonics.R;

public final class DrawableUtils {

    /**
     * Screen variants as {long side, short side}, largest first. 480x320 is the fallback.
     */
    private static final int[][] RESOLUTIONS = new int[][] {
        {1024, 600}, {854, 480}, {800, 480}
    };

    private DrawableUtils() {
    }

    /**
     * Returns the drawable name_WxH for the largest variant that fits the display's long x short
     * side, else name_480x320. The name must equal an R.drawable field; otherwise the reflection
     * failure is rethrown as a RuntimeException.
     */
    public static int getDrawableResourceByResolution(Resources resources, String name) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        String resolution = "480x320";
        for (int[] size : RESOLUTIONS) {
            if (size[0] <= longSide && size[1] <= shortSide) {
                resolution = size[0] + "x" + size[1];
                break;
            }
        }
        try {
            return R.drawable.class.getField(name + "_" + resolution).getInt(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
