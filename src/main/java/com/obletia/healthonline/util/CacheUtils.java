/*
 * Measures and empties both the internal and the external cache directory. sizeOf walks each tree
 * recursively, and delete removes everything beneath a directory. Either directory may be null.
 */
package com.obletia.healthonline.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清理
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        // A missing external cache dir counts as 0 bytes because sizeOf accepts null.
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // The size is divided by 1024 until it is below 1024 or the unit reaches GB. For example,
        // 1536 bytes gives "1.5KB", and anything past GB stays in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a directory that cannot be read, which then counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                // Each child is emptied first because a directory must be empty to be removed. A
                // failed delete is not reported.
                child.delete();
            }
        }
    }
}
