/*
 * Looks up a string resource and returns an empty string, printing the stack trace, when the id is
 * not found; other exceptions, such as the NullPointerException from a null context, still
 * propagate.
 */
package com.obletia.healthonline.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * android工具类
 */
public class ResUtils {

    /**
     * 根据资源ID，获取对应的String数据，找不到资源时返回空字符串.
     *
     * @param context 上下文
     * @param id 资源id
     */
    public static String getStringSafe(Context context, int id) {
        String result = "";
        try {
            result = context.getResources().getString(id);
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        return result;
    }

}
