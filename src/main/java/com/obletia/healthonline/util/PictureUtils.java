/*
 * Starts the image picker once runtime permissions are granted, and turns the picked images into
 * multipart upload parts. openPictureSelector returns immediately; the picked media come back to
 * the activity as a result for requestCode. uploadParts then reads the compressed path that
 * compress(true) asks the picker to produce.
 */
package com.obletia.healthonline.util;

import android.Manifest;
import android.app.Activity;

import com.obletia.healthonline.R;
import com.obletia.healthonline.util.image.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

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
            // RxPermissions emits one combined result that is true only when all three permissions
            // are granted; on any denial the picker is not opened and no result arrives.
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

    /**
     * 选择的图片转为上传的文件部分：只上传压缩后的文件（与缩略图一致），表单字段名和文件名都是该文件的文件名
     *
     * @param medias 选择的图片
     */
    public static List<MultipartBody.Part> uploadParts(List<LocalMedia> medias) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (LocalMedia media : medias) {
            // Each media item needs a compressed path, as requested by compress(true) above; an
            // empty list yields an empty list of parts.
            File file = new File(media.getCompressPath());
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            parts.add(MultipartBody.Part.createFormData(file.getName(), file.getName(), body));
        }
        return parts;
    }
}
