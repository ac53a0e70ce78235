/*
 * Wraps SharedPreferences for simple values and JSON caches. The scalar put and get methods open a
 * preferences file named after the key and store the value under that same key, so each value
 * lives in its own file. The JSON methods share one file, JSON_CACHE, keyed by name, and
 * putMap/getMap layer Gson serialization on top of them. Writes use apply(), which updates the
 * in-memory copy at once and saves to disk in the background.
 */
package com.obletia.healthonline.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于实现sp数据的获取和存储操作
 */

public class SpUtils {

    /**
     * 将数据以字符格式写入缓存中
     *
     * @param context 上下文
     * @param name 数据名
     * @param value 数据值
     */
    public static void putString(Context context, String name, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(name, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Missing values read as false here, "" in getString and -1 in getInt, so a stored false
        // or -1 cannot be told apart from an absent value.
        return sharedPreferences.getBoolean(name, false);
    }

    public static String getString(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getString(name, "");
    }

    /**
     * 以整型类型写入缓存中
     *
     * @param context 上下文
     * @param name 数据名
     * @param value 数据值
     */
    public static void putInt(Context context, String name, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static int getInt(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(name, -1);
    }


    /**
     * 以布尔型写入缓存中
     *
     * @param context 上下文
     * @param name 数据名
     * @param value 数据值
     */
    public static void putBoolean(Context context, String name, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    /**
     * @param context 上线上文对象
     * @param name String对象，缓存中数据的标识符
     * @param value String对象，缓存中的数据
     * @description 以json格式写缓存
     */
    public static void putJsonCache(Context context, String name, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("JSON_CACHE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(name, value);
        editor.apply();
    }

    /**
     * 读取json格式数据的缓存
     *
     * @param context 上下文对象
     * @param name String对象，缓存中数据的标识符
     * @description 读取json格式数据的缓存，返回读取的String对象
     */
    public static String getJsonCache(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("JSON_CACHE", Context.MODE_PRIVATE);
        // Unlike getString, a missing entry returns null here.
        return sharedPreferences.getString(name, null);
    }

    public static <K, T> void putMap(Context context, String name, Map<K, T> map) {
        // Null or empty maps are skipped, so they never overwrite an earlier cached map; after
        // that check, every remaining map has at least one entry.
        if (null == map || map.isEmpty()) {
            return;
        } else if (map.size() >= 1) {
            Gson gson = new Gson();
            putJsonCache(context, name, gson.toJson(map));
        }
    }

    public static <K, T> Map<K, T> getMap(Context context, String name) {
        Map<K, T> orgDatas = new HashMap<>();
        String tempStr = getJsonCache(context, name);
        // A missing or empty cache entry returns a new, empty HashMap.
        if (TextUtils.isEmpty(tempStr)) {
            return orgDatas;
        }
        Gson gson = new Gson();
        try {
            // K and T are type variables, so this TypeToken gives Gson no concrete types and
            // values come back in Gson's default forms for Object, e.g. numbers as Double.
            orgDatas = gson.fromJson(tempStr, new TypeToken<Map<K, T>>() {
            }.getType());
        } catch (Exception e) {
            // On malformed JSON, the empty map created above is returned.
            e.printStackTrace();
        }

        return orgDatas;
    }

    /**
     * 移除缓存
     *
     * @param context 上下文
     * @param name 数据名
     * @param key 本信息数据名
     */
    public static void remove(Context context, String name, String key){
        // For values written by putString, putInt or putBoolean, pass the same string as both name
        // and key, because each is stored in a file named after its key.
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(key).apply();
    }
}
