/*
 * Opens a share board through the Umeng share SDK and reacts to the outcome. share() stores the
 * activity weakly, along with the link, text, image and category. The board callback then builds a
 * UMWeb from them and shares it through shareListener. The listener shows a progress dialog on
 * start and dismisses it on result, error or cancel. On success it passes the category to
 * handleShareReward, which asks the server for reward points only for some categories.
 */
package com.obletia.healthonline.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

/**
 * Holds the state of one share at a time in static fields, so a second share call replaces the
 * activity, link, text, image and category that the listener and board callback read.
 */
public class ShareUtil {

    /**
     * The share board lists only these four platforms: WeChat, WeChat Moments, QQ and Sina.
     */
    static final SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
    private static String shareDesc;
    private static String shareUrl;
    private static UMImage shareImage;
    // Weak, so a finished sharing screen is not kept alive; toasts use the application context.
    private static WeakReference<Activity> activity;
    /**
     * A new dialog is created in every onStart. The other three callbacks dismiss it only if it is
     * still showing.
     */
    public static ProgressDialog progressDialog;
    private static String shareCategory;  //分享类别

    //umeng shareListener
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.e("UmengShareUtil", "onstart分享");
            // A ProgressDialog needs an activity context, so this takes the one saved by the
            // latest share() call.
            progressDialog = new ProgressDialog(activity.get());
            progressDialog.setMessage("分享中...");
            progressDialog.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.d("UmengShareUtil", "platform" + platform + " 分享成功啦");

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            handleShareReward(shareCategory);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.e("UmengShareUtil", platform + "分享失败啦");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Concatenating with "" turns a null message into the text "null" rather than passing
            // null to the toast.
            Toast.makeText(MyApplication.appContext, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.e("UmengShareUtil", "分享取消了");

            Toast.makeText(MyApplication.appContext, "分享取消了", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * 分享激励
     */
    private static void handleShareReward(String category) {
        Logger.i("分享时的类别:" + category);
        // Only the categories "school", "3", "5" and "6" request points. Any other category,
        // including null, goes straight to the plain success toast.
        if (TextUtils.equals("school", category) || TextUtils.equals("3", category) || TextUtils.equals("5", category) || TextUtils.equals("6", category)
        ) {
            // The reward request sends the stored user id and the share category.
            MyApplication.getApiService().sharePoint(SpUtils.getString(MyApplication.appContext, "user_id"), category).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseBean<CommonBean>>(false) {
                @Override
                protected void onSuccess(Object result) {
                    // Any exception from the cast or from showing the dialog is caught and
                    // printed, so the callback does not propagate it.
                    try {
                        // A point value other than "0" opens a score dialog with "+" in front,
                        // e.g. "5" shows "+5". A value of "0" gets only the toast.
                        if (!TextUtils.equals(((CommonBean) result).getPoint(), "0")) {
                            DialogUtils.getInstance().showScoreDialog(activity.get(), "分享成功", "+" + ((CommonBean) result).getPoint());
                        } else {
                            Toast.makeText(MyApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(String s) {

                }
            });
        } else {
            Toast.makeText(MyApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 分享
     * @param activity
     * @param title 标题
     * @param desc 描述
     * @param url 链接
     * @param image 图片
     * @param category   分享类别
     */
    public static void share(final Activity activity, final String title, String desc, String url, UMImage image, String category) {
        ShareUtil.activity = new WeakReference<>(activity);
        shareUrl = url;
        shareDesc = desc;
        shareImage = image;
        shareCategory = category;
        // setDisplayList limits the board to shareMedias. The platform the user picks arrives in
        // onclick, which starts the actual share.
        new ShareAction(activity).setDisplayList(shareMedias).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The title comes from the captured argument while link, text and image come from
                // the static fields, so a later share call can mix values.
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(title);
                // The thumbnail is optional; with a null image the link is shared without one.
                if (shareImage != null) {
                    web.setThumb(shareImage);
                }
                web.setDescription(shareDesc);//描述
                // A second ShareAction targets only the picked platform and uses shareListener, so
                // that listener drives the dialog and the reward.
                new ShareAction(ShareUtil.activity.get()).setPlatform(share_media).setCallback(shareListener).withMedia(web).share();
            }
        }).open();
    }
}
