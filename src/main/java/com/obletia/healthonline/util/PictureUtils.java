package com.obletia.healthonline.util;

import android.Manifest;
import android.app.Activity;

import com.obletia.healthonline.R;
import com.obletia.healthonline.util.image.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

/**
 * 图片选择器的工具类
 */

public class PictureUtils {

    /**
     * 启动图片选择器
     *
     * @param activity 上下文
     * @param maxSelectNum 最大图片选择数
     * @param selectionMedias 上一次选择的数据
     * @param requestCode 请求码
     */
    public static void openPictureSelector(Activity activity, int maxSelectNum, List<LocalMedia> selectionMedias, int requestCode) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.getInstance())
                        .theme(R.style.picture_default_style)
                        .isCamera(true)
                        .maxSelectNum(maxSelectNum)
                        .selectionMedia(selectionMedias)
                        .compress(true)
                        .previewImage(true)
                        .forResult(requestCode);
            }
        });
    }
}
