/*
 * Converts dp to pixels using the system display density, rounding half up; e.g. 10 dp at density
 * 2.75 gives 27.5 + 0.5, truncated to 28 px.
 */
package com.obletia.healthonline.util;

import android.content.res.Resources;

public class DensityUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dpToPx(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
