// Stand-in for the Umeng share SDK (com.umeng.socialize, share 6.x/7.x), not served by any
// registry: only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * open() shows a share board (a dialog listing the display list); share() sends the web page
 * through a stand-in platform: the system share (ACTION_SEND text), reporting to the callback
 * synchronously.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) { displayList = list; return this; }

    public ShareAction setShareboardclickCallback(ShareBoardlistener l) { boardListener = l; return this; }

    public ShareAction setPlatform(SHARE_MEDIA p) { platform = p; return this; }

    public ShareAction setCallback(UMShareListener l) { callback = l; return this; }

    public ShareAction withMedia(UMWeb w) { web = w; return this; }

    /** Shows the board; tapping a platform closes it and calls the board callback. */
    public void open() {
        final SHARE_MEDIA[] list = displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].toSnsPlatform().mShowWord;
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, (d, which) -> {
            d.dismiss();
            if (boardListener != null) {
                boardListener.onclick(list[which].toSnsPlatform(), list[which]);
            }
        }).show();
    }

    /**
     * Calls onStart, starts an ACTION_SEND text intent (title, description, url) and then calls
     * onResult, or onError when no app takes it.
     */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        StringBuilder text = new StringBuilder();
        if (web != null) {
            for (String s : new String[]{web.getTitle(), web.getDescription(), web.toUrl()}) {
                if (s != null && !s.isEmpty()) {
                    text.append(text.length() > 0 ? "\n" : "").append(s);
                }
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        if (web != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        }
        try {
            activity.startActivity(send);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        // This runs as soon as some app takes the intent, whereas Umeng calls onResult only after
        // the target platform reports back.
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
