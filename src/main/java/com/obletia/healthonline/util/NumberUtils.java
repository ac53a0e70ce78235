/*
 * Rounds a double to two decimals half-up via BigDecimal.valueOf, so 2.345 gives 2.35 rather than
 * the 2.34 that its exact binary value would round to.
 */
package com.obletia.healthonline.util;

import java.math.BigDecimal;

/**
 * 数字工具类
 */
public class NumberUtils {

    /**
     * 保留两位小数，(四舍五入)
     *
     * @param d 要保留两位小数的数字
     * @return 保留两位小数后的数字
     */
    public static double roundTwoDecimals(double d) {
        BigDecimal bg = BigDecimal.valueOf(d);
        return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
