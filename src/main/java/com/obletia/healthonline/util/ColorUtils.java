/*
 * Derives a softer variant of a color by shifting it in HSV space, and falls back to the input
 * color if the conversion throws.
 */
package com.obletia.healthonline.util;

import android.graphics.Color;

/**
 * 颜色相关工具类
 */
public class ColorUtils {

    /**
     * 调整颜色：饱和度降低0.2，明度提高0.1
     *
     * @param originColor 原色
     * @return 调整后的颜色，出错时返回原色
     */
    public static int lightenColor(int originColor) {
        try {
            float[] hsv = new float[3];
            Color.colorToHSV(originColor, hsv);
            // Example: saturation 0.8 and value 0.7 become 0.6 and 0.8, while the hue is left
            // unchanged.
            hsv[1] -= 0.2f;
            hsv[2] += 0.1f;
            int desiredColor = Color.HSVToColor(hsv);
            return desiredColor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originColor;
    }

}
