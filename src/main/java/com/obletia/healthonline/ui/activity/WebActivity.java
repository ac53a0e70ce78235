/*
 * Shows a web page in a WebView and adds native actions around it, chosen by the "tag" extra. For
 * "school" it rebuilds the page address from the item id and stored user id and fetches the
 * collect state; "ads" and "plan" turn on sharing, and "plan" also shows a bottom button that
 * either adds the item to the study plan or marks a lesson done. initNavViews reads the extras,
 * sets up the title, share button, WebView clients, JavaScript bridge and settings, then loads the
 * url. The string flags collectFlag, isAdded, isFinish and isTodayFinished decide which request a
 * click sends, and the request callbacks rewrite both the flags and the button.
 */
package com.obletia.healthonline.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.shape.ShapeButton;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.ShareUtil;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

import com.orhanobut.logger.Logger;

public class WebActivity extends BaseActivity {
    @BindView(R.id.pb_web)
    ProgressBar progressBar;
    @BindView(R.id.web)
    WebView web;
    @BindView(R.id.ll_web_bottom_button)
    LinearLayout llBottomButton;
    @BindView(R.id.btn_web_bottom_button)
    ShapeButton btnBottomButton;
    /**
     * Address loaded into the WebView; it is replaced for the "school" tag, and by completeLesson
     * when the reply carries the next lesson.
     */
    private String url;
    private String tag;
    /**
     * Link handed to the share dialog; it stays null for "noShare" and for unmatched tags.
     */
    private String shareUrl;
    private String title;
    private String content;
    private String itemId;
    /**
     * Holds the server state as a string: "1" counts as collected and any other value as not
     * collected. onViewClicked reads it to choose between collecting and cancelling.
     */
    private String collectFlag = "0";//是否收藏标识
    private String category = "";
    /**
     * These plan flags are only compared with "0" and "1". An empty isFinish makes the bottom
     * button follow isAdded instead.
     */
    private String isFinish = "";
    private String isAdded = "";
    private String isTodayFinished = "";
    private String img;
    /**
     * Set by onPageStarted and cleared when a non-web link is handed to another app, so
     * onPageFinished hides the progress bar only when no such hand-off followed the page start.
     */
    private boolean pageLoading = false;
    /**
     * Becomes true after a successful addLearningPlan, and makes finish return RESULT_OK to the
     * caller.
     */
    private boolean learningPlanAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initNavViews works on the layout's views, so the content view must be set first.
        setContentView(R.layout.activity_web);
        initNavViews();
    }

    @Override
    public void initNavViews() {
        super.initNavViews();

        Bundle bundle = getIntent().getExtras();
        // With no extras every field becomes the empty string. With extras, any missing key yields
        // null.
        url = bundle == null ? "" : bundle.getString("url");
        itemId = bundle == null ? "" : bundle.getString("id");
        tag = bundle == null ? "" : bundle.getString("tag");
        title = bundle == null ? "" : bundle.getString("title");
        content = bundle == null ? "" : bundle.getString("content");
        category = bundle == null ? "" : bundle.getString("category");
        img = bundle == null ? "" : bundle.getString("img");

        // Switching on a null String throws NullPointerException, so a "tag" extra must be present
        // whenever extras exist. An unmatched tag only skips the title and share setup.
        switch (tag) {
            case "school": {
                //健康学校
                if (TextUtils.equals("5", category)) {
                    setTitleText(getString(R.string.str_news));
                } else if (TextUtils.equals("6", category)) {
                    setTitleText(getString(R.string.str_views));
                } else {
                    setTitleText(getString(R.string.str_health_school));
                }
                // The incoming url is discarded here. Both the share link and the page address are
                // built from itemId, and the page address also carries the stored user id.
                shareUrl = "http://content.example/api/tbArticle/articleShare?id=" + itemId;
                url = String.format("http://content.example/api/tbArticle/articleShow?id=%1$s&userId=%2$s",
                        itemId, SpUtils.getString(activity, "user_id"));
                rightImageView.setVisibility(View.VISIBLE);
                // Only this tag requests the collect state, so the collect icon can appear only on
                // this path.
                loadCollectState();
                break;
            }
            case "noShare": {
                // A null or empty title falls back to the app name, and the share button is not
                // made visible.
                setTitleText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
                break;
            }
            case "ads": {
                setTitleText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
                rightImageView.setVisibility(View.VISIBLE);
                // Ads share the same address they display.
                shareUrl = url;
                break;
            }
            case "plan": {
                setTitleText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
                shareUrl = url;
                // These reads use an empty default, so a missing key gives "" rather than null.
                isFinish = bundle == null ? "" : bundle.getString("isFinish", "");
                isAdded = bundle == null ? "" : bundle.getString("isAdded", "");
                isTodayFinished = bundle == null ? "" : bundle.getString("isTodayFinished", "");
                rightImageView.setVisibility(View.VISIBLE);
                llBottomButton.setVisibility(View.VISIBLE);
                // With no isFinish, isAdded "1" gives an enabled add button and any other value a
                // disabled "added" label. isFinish "0" gives a disabled done button. Otherwise
                // isTodayFinished "1" enables the finish-today label. Example: isFinish "1" with
                // isTodayFinished "0" shows a disabled done button.
                if (TextUtils.isEmpty(isFinish)) {
                    btnBottomButton.setEnabled(TextUtils.equals("1", isAdded));
                    btnBottomButton.setText(TextUtils.equals("1", isAdded) ? "添加计划" : "已添加计划");
                } else {
                    if (TextUtils.equals("0", isFinish)) {
                        btnBottomButton.setEnabled(false);
                        btnBottomButton.setText("已完成");
                    } else {
                        btnBottomButton.setEnabled(TextUtils.equals("1", isTodayFinished));
                        btnBottomButton.setText(TextUtils.equals("1", isTodayFinished) ? "我完成啦" : "已完成");
                    }
                }
                break;
            }
        }

        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("点击时classify:" + category + "    tag:" + tag);
                // Falls back to the bundled share icon when no image url was passed.
                UMImage image = TextUtils.isEmpty(img)
                        ? new UMImage(activity, R.mipmap.icon_share)
                        : new UMImage(activity, img);

                switch (tag){
                    case "school":{
                        // For school articles in category "3", "5" or "6", the category string is
                        // passed as the last share argument; every other case passes the tag.
                        if (TextUtils.equals("3",category)||TextUtils.equals("5",category)||TextUtils.equals("6",category)) {
                            ShareUtil.share(activity, title, content, shareUrl, image, category);
                        } else {
                            ShareUtil.share(activity, title, content, shareUrl, image, tag);
                        }
                        break;
                    }
                    default:{
                        ShareUtil.share(activity, title, content, shareUrl, image, tag);
                        break;
                    }
                }
            }
        });
        // PageClient keeps http and https links inside the WebView and drives the progress bar.
        // The bridge is reachable from page scripts as the global object app.
        web.setWebViewClient(new PageClient());
        web.addJavascriptInterface(new JsBridge(), "app");
        web.setInitialScale(100);
        web.requestFocus();
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.e("onReceivedTitle", title);
            }
        });

        WebSettings mWebSettings = web.getSettings();
        // Mixed content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //适配部分https加载http内容
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        // JavaScript must be enabled for page scripts to reach the app bridge. A wide viewport
        // with overview mode fits wide pages to the screen width.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);//支持缩放
        mWebSettings.setBuiltInZoomControls(true);//显示缩放控件
        // This runs after the earlier setInitialScale(100), so 25 percent is the scale in effect
        // when loading starts.
        web.setInitialScale(25);
        if (TextUtils.equals("ads", tag) || TextUtils.equals("plan", tag)) {
            //不走缓存
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            //优先使用缓存
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // Loads the url, which may have been rebuilt above. With no extras this is the empty
        // string.
        web.loadUrl(url);
    }

    /**
     * 收藏或取消收藏
     *
     * @param actionType 操作类型 1-收藏 2-取消收藏
     */
    private void toggleCollect(int actionType) {
        // Without a network only a toast is shown, and collectFlag stays as it is.
        if (NetworkUtils.isNetworkAvailable(this)) {
            MyApplication.getApiService()
                    .updateCollect(SpUtils.getString(activity, "user_id"), itemId, actionType)
                    .compose(RxSchedulers.applySchedulers())
                    .as(getScopeProvider())
                    .subscribe(new HttpObserver<BaseBean>() {

                        // A failure leaves collectFlag and the icon unchanged.
                        @Override
                        protected void onFailure(String msg) {

                        }

                        @Override
                        protected void onSuccess(Object data) {
                            // The new state comes from flipping the current collectFlag, not from
                            // the response. "1" becomes "0" with the normal icon; any other value
                            // becomes "1" with the pressed icon.
                            if (TextUtils.equals("1", collectFlag)) {
                                ToastUtils.showShortToast(activity, "已取消");
                                collectFlag = "0";
                                collectImageView.setImageResource(R.mipmap.xt_shoucang_normal);
                            } else {
                                ToastUtils.showShortToast(activity, "已收藏");
                                collectFlag = "1";
                                collectImageView.setImageResource(R.mipmap.xt_shoucang_pressed);
                            }
                            // Posts the Integer 2 on the default EventBus after either change.
                            EventBus.getDefault().post(2);
                        }

                    });

        } else {
            ToastUtils.showShortResToast(this, R.string.str_no_network_hint);
        }
    }

    /**
     * 加载收藏状态
     */
    private void loadCollectState() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            MyApplication.getApiService()
                    .getCollectState(SpUtils.getString(activity, "user_id"), itemId)
                    .compose(RxSchedulers.applySchedulers())
                    .as(getScopeProvider())
                    .subscribe(new HttpObserver<BaseBean>(false) {
                        @Override
                        protected void onFailure(String msg) {

                        }

                        @Override
                        protected void onSuccess(Object data) {
                            // The collect icon is revealed only after a successful reply.
                            collectImageView.setVisibility(View.VISIBLE);
                            // The payload is cast to String, and a null or empty value is read as
                            // "0".
                            String state = (String) data;
                            collectFlag = TextUtils.isEmpty(state) ? "0" : state;
                            if (TextUtils.equals("1", collectFlag)) {
                                collectImageView.setImageResource(R.mipmap.xt_shoucang_pressed);
                            } else {
                                collectImageView.setImageResource(R.mipmap.xt_shoucang_normal);
                            }
                        }

                    });

        } else {
            // Without a network the icon stays as the layout left it, and collectFlag keeps its
            // initial "0".
            ToastUtils.showShortResToast(this, R.string.str_no_network_hint);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share library, so a share started from the share button
        // can deliver its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (null != web) {
            // Child views are removed before destroy. The field is then nulled, so later null
            // checks skip the destroyed view.
            web.removeAllViews();
            web.destroy();
            web = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.nav_collect, R.id.btn_web_bottom_button})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.nav_collect: {
                // collectFlag "1" sends action 2 to cancel; any other value sends 1 to collect.
                toggleCollect(TextUtils.equals("1", collectFlag) ? 2 : 1);
                break;
            }
            case R.id.btn_web_bottom_button: {
                // Completing a lesson takes priority and needs both isFinish and isTodayFinished
                // to be "1". Otherwise isAdded "1" adds the plan, and any other combination does
                // nothing. Example: isFinish "" with isAdded "1" adds the plan.
                if (TextUtils.equals("1", isFinish) && TextUtils.equals("1", isTodayFinished)) {
                    completeLesson();
                } else if (!TextUtils.isEmpty(isAdded) && TextUtils.equals("1", isAdded)) {
                    addLearningPlan();
                }
                break;
            }
        }
    }

    @Override
    public void finish() {
        // Stops the page and drops its history before the activity closes.
        if (web != null) {
            web.stopLoading();
            web.clearHistory();
        }
        // RESULT_OK is set only when a plan was added during this visit; otherwise the default
        // RESULT_CANCELED stays.
        if (learningPlanAdded) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();

    }

    /**
     * 添加学习计划
     */
    private void addLearningPlan() {
        // The loading dialog is dismissed in both callbacks.
        DialogUtils.getInstance().showLoadingWithMessage(this, "正在添加...");
        MyApplication.getApiService()
                .addStudyPlan(
                        SpUtils.getString(activity, "user_id"),
                        itemId
                )
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean>() {
                    @Override
                    protected void onFailure(String msg) {
                        DialogUtils.getInstance().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        DialogUtils.getInstance().dismissProgress();
                        // Records the added state locally. learningPlanAdded feeds finish, isAdded
                        // "0" keeps a later click from adding again, and the button is disabled.
                        learningPlanAdded = true;
                        isAdded = "0";
                        btnBottomButton.setText("已添加学习计划");
                        btnBottomButton.setEnabled(false);
                        // Posts the Integer 1 on the default EventBus.
                        EventBus.getDefault().post(1);
                    }
                });

    }


    /**
     * 完成学习计划中的一节课程
     */
    private void completeLesson() {
        DialogUtils.getInstance().showLoadingWithMessage(this, "正在提交...");
        MyApplication.getApiService()
                .finishStudyPlan(SpUtils.getString(activity, "user_id"), itemId)
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<CommonBean>>() {
                    @Override
                    protected void onFailure(String msg) {
                        DialogUtils.getInstance().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        DialogUtils.getInstance().dismissProgress();
                        CommonBean bean = (CommonBean) data;
                        // A null result returns after the dialog is dismissed, leaving the flags
                        // and button unchanged.
                        if (bean == null) {
                            return;
                        }
                        EventBus.getDefault().post(1);
                        // The server's flags replace the local ones, so the next click decision
                        // uses them.
                        isFinish = bean.getIsFinish();
                        isTodayFinished = bean.getIsTodayFinished();
                        // isFinish "0", or isTodayFinished "0", disables the button with the done
                        // label. Otherwise the reply's next-lesson url is loaded into the same
                        // WebView and the button is left as it is.
                        if (TextUtils.equals(isFinish, "0")) {
                            btnBottomButton.setText("已完成");
                            btnBottomButton.setEnabled(false);
                        } else {
                            if (TextUtils.equals("0", isTodayFinished)) {
                                btnBottomButton.setText("已完成");
                                btnBottomButton.setEnabled(false);
                            } else {
                                // 跳转到下节课程
                                url = bean.getUrl();
                                Logger.d("下节学习计划url====" + url);
                                web.loadUrl(url);
                            }
                        }
                        // A points dialog appears only when point is non-empty and not "0". For a
                        // point of "5" it shows "+5".
                        if (!TextUtils.isEmpty(bean.getPoint()) && !TextUtils.equals("0", bean.getPoint())) {
                            // 完成一节健康学习计划,加积分了
                            DialogUtils.getInstance()
                                    .showScoreDialog(
                                            activity,
                                            "完成一节学习计划",
                                            "+" + bean.getPoint());
                        }
                    }
                });

    }


    /**
     * Shows and hides the progress bar around page loads, and sends links with non-web schemes to
     * other apps.
     */
    class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar only when pageLoading is still set from onPageStarted.
            if (pageLoading) {
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageLoading = true;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http and https itself; every other scheme goes
            // to the system as an ACTION_VIEW intent.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // If no installed app handles the scheme, startActivity throws and the exception is
            // swallowed. The link is still consumed by the return of true.
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                // 防止没有安装的情况
            }
            pageLoading = false;
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is called only from API 23 on, and the error is only logged.
            super.onReceivedError(view, request, error);
            Logger.e("onReceivedError", error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logger.e("onReceivedHttpError", errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient behaviour cancels the load, and the error is then logged.
            super.onReceivedSslError(view, handler, error);
            Logger.e("onReceivedSslError", error.toString());
        }
    }

    /**
     * Exposed to page scripts as app. Only methods annotated with JavascriptInterface are callable
     * from JavaScript, so showEnterDialog runs only through goBack.
     */
    public class JsBridge {

        /**
         * Asks for confirmation before opening another screen. On confirm, type 1 opens the exam
         * screen and type 2 the answer activity; other types do nothing.
         */
        private void showEnterDialog(final int type, String title) {
            DialogUtils.getInstance()
                    .showConfirmWithButtons(
                            activity,
                            "进入" + title,
                            "取消",
                            "进入",
                            0,
                            new DialogUtils.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    switch (type) {
                                        case 1: {
                                            IntentUtils.startActivity(activity, ExamActivity.class);
                                            break;
                                        }
                                        case 2: {
                                            IntentUtils.startActivity(activity, AnswerActivity.class);
                                            break;
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            }
                    );
        }

        @JavascriptInterface
        public void goBack(final String tag) {
            // JavaScript interface calls arrive on a WebView background thread, so the dialog work
            // is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i("tag=" + tag);
                    // Only "skipExamination" and "skipActivity" act; any other tag is logged and
                    // ignored.
                    if (TextUtils.equals("skipExamination", tag)) {
                        showEnterDialog(1, getString(R.string.str_exam));
                    } else if (TextUtils.equals("skipActivity", tag)) {
                        showEnterDialog(2, getString(R.string.str_answer_activity));
                    }
                }
            });
        }
    }
}
