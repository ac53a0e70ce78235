/*
 * Shows an exam, answer or error-review page in a WebView, building the page address from the tag
 * extra, the stored user_id and the paper id. Leaving an exam or answer page goes through
 * submitPaper, which asks the server for the paper status and may lead to confirmTerminate and
 * terminateExam. Other exits go through finishWithResult, which posts 3 or 4 on the default
 * EventBus before finishing. When mustFresh is set for an exam, checkExamStatus picks the address
 * from the server result before loading. Page scripts can also close the screen through the
 * JavaScript bridge.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * @类说明：webview
 */

public class WhiteWebActivity extends BaseActivity {

    @BindView(R.id.web)
    WebView web;

    /**
     * Taken from the url extra, rebuilt per tag in initNavViews, and possibly replaced by
     * checkExamStatus before the page loads.
     */
    private String url;
    /**
     * Selects the page kind in initNavViews: answer, lookError or exam. Any other value leaves
     * isExam false and loads the url extra as given.
     */
    private String tag;
    /**
     * 页面是否正在加载中
     */
    private boolean pageLoading = false;

    private String title;

    private String id;

    /**
     * Only the answer and exam cases set this. For other tags it stays null, and finishWithResult
     * then posts 4.
     */
    private String mTypeName;

    /**
     * When true, both back paths call submitPaper instead of closing directly.
     */
    private boolean isExam = false;

    /**
     * Only when combined with the exam tag does this make initNavViews query the exam status
     * before loading.
     */
    private boolean mustFresh = false;

    @BindView(R.id.pb_web)
    ProgressBar progressBar;

    /**
     * 提交试卷
     */
    private void submitPaper() {
        // The server status decides the exit. "1" asks whether to terminate the session. "2" means
        // it is already done, so the screen closes with the result event. Any other value closes
        // without posting an event. On failure the user can retry or return.
        MyApplication.getApiService().checkPaperStatus(SpUtils.getString(activity, "user_id") , id)
                .compose(RxSchedulers.applySchedulers()).as(this.getScopeProvider())
                .subscribe(new HttpObserver<BaseBean>() {
                    @Override
                    protected void onFailure(String message) {
                        DialogUtils.getInstance().showConfirmWithButtons(
                                activity ,
                                "提交失败!" ,
                                "返回" ,
                                "重新提交" ,
                                0 ,
                                new DialogUtils.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        submitPaper();
                                    }

                                    @Override
                                    public void onCancel() {
                                        finishWithResult();
                                    }
                                }
                        );
                    }

                    @Override
                    protected void onSuccess(Object t) {
                        // If the result is not a String, the cast throws; the exception is only
                        // logged and the screen stays open.
                        try {
                            String status = (String) t;
                            if (TextUtils.equals(status , "1")) {
                                confirmTerminate();
                            } else if (TextUtils.equals(status , "2")) {
                                ToastUtils.showShortToast(WhiteWebActivity.this ,
                                        "您已完成本次" + mTypeName);
                                finishWithResult();
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs behind a loading dialog and loads whichever page the server status selects.
     */
    private void checkExamStatus() {
        DialogUtils.getInstance().showLoadingWithMessage(this ,
                "正在获取考试状态...");
        MyApplication.getApiService().getExamStatus(SpUtils.getString(activity , "user_id") , id)
                .compose(RxSchedulers.applySchedulers()).as(this.getScopeProvider())
                .subscribe(new HttpObserver<BaseBean>() {
                    @Override
                    protected void onFailure(String message) {
                        DialogUtils.getInstance().dismissProgress();
                        // On failure, the address built in initNavViews is loaded unchanged.
                        web.loadUrl(url);
                    }

                    @Override
                    protected void onSuccess(Object t) {
                        DialogUtils.getInstance().dismissProgress();
                        try {
                            String status = (String) t;
                            // Status "1" switches to the error-review page and leaves exam mode,
                            // so back no longer submits. Any other status starts the exam and is
                            // passed on as the flag; for example, status "0" gives flag=0.
                            if (TextUtils.equals("1" , status)) {
                                isExam = false;
                                url = String.format("http://school" +
                                                ".example/api/exam/lookError?userId" +
                                                "=%1$s&paperId=%2$s" ,
                                        SpUtils.getString(activity ,
                                                "user_id") ,
                                        id);
                            } else {
                                isExam = true;
                                url = String.format("http://school" +
                                                ".example/api/exam/startExam?userId=%1$s" +
                                                "&paperId=%2$s&flag=%3$s" ,
                                        SpUtils.getString(activity ,
                                                "user_id") ,
                                        id , status);
                            }
                        } catch (Exception e) {
                            // If the cast fails, url and isExam keep their earlier values, and
                            // that page is still loaded below.
                            e.printStackTrace();
                        }
                        web.loadUrl(url);
                    }
                });
    }

    /**
     * Posts the Integer 3 when mTypeName is the exam word set in the exam case, and 4 otherwise,
     * including when it is null. It then closes through the overridden finish.
     */
    private void finishWithResult() {
        EventBus.getDefault().post(TextUtils.equals("考试" , mTypeName) ? 3 : 4);
        finish();
    }

    private void confirmTerminate() {
        // Cancel does nothing, so the user stays on the page and the session stays open.
        DialogUtils.getInstance().showSimpleConfirm(
                WhiteWebActivity.this , "要终止此次" + mTypeName + "吗?" ,
                0 , new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        terminateExam();
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }


    // 结束本次考试或答题
    private void terminateExam() {
        DialogUtils.getInstance()
                .showLoadingWithMessage(this , "正在提交...");
        // On success it shows a toast and closes with the result event. On failure the user can
        // retry, which calls this method again, or return, which closes with the result event
        // anyway.
        MyApplication.getApiService().endExam(SpUtils.getString(activity , "user_id") ,
                id).compose(RxSchedulers.applySchedulers()).as(this.getScopeProvider())
                .subscribe(new HttpObserver<BaseBean>() {
                    @Override
                    protected void onFailure(String message) {
                        DialogUtils.getInstance().dismissProgress();
                        DialogUtils.getInstance().showConfirmWithButtons(
                                activity , "提交失败!" , "返回" , "重新提交" , 0 ,
                                new DialogUtils.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        terminateExam();
                                    }

                                    @Override
                                    public void onCancel() {
                                        finishWithResult();
                                    }
                                }
                        );
                    }

                    @Override
                    protected void onSuccess(Object t) {
                        DialogUtils.getInstance().dismissProgress();
                        ToastUtils.showShortToast(activity ,
                                "本次" + mTypeName + "已结束");
                        finishWithResult();
                    }
                });
    }

    @Override
    public void finish() {
        // web is null after onDestroy, so the check avoids touching a destroyed view; any pending
        // load is stopped before the activity closes.
        if (web != null) {
            web.stopLoading();
            web.clearHistory();
        }
        super.finish();
    }

    private String answerFlag;
    @Override
    public void initNavViews() {
        super.initNavViews();
        Bundle bundle = getIntent().getExtras();
        // With no extras, every string becomes empty. With extras, a missing key gives null from
        // getString.
        url = (bundle == null) ? "" : bundle.getString("url");
        tag = (bundle == null) ? "" : bundle.getString("tag");
        answerFlag = (bundle == null) ? "" : bundle.getString("isAnswer");
        title = (bundle == null) ? "" : bundle.getString("title");
        id = (bundle == null) ? "" : bundle.getString("id");
        mustFresh = (bundle != null) && bundle.getBoolean("mustFresh", false);

        // tag must not be null here, because switching on a null String throws
        // NullPointerException. An empty tag matches no case.
        switch (tag) {
            case "answer":
                isExam = true;
                setTitleText((TextUtils.isEmpty(title)) ? getString(R.string.str_answer_activity) : title);
                mTypeName = "答题";
                // The answer case keeps a passed-in url and builds the startExam address only when
                // none is given. The lookError and exam cases always build their own.
                if (TextUtils.isEmpty(url)) {
                    url = String.format("http://school.example/api/exam/startExam?userId=%1$s&paperId=%2$s&flag=%3$s" ,
                            SpUtils.getString(activity ,
                                    "user_id") , id , answerFlag);
                }
                break;
            case "lookError":
                isExam = false;
                setTitleText((TextUtils.isEmpty(title)) ? getString(R.string.str_exam) : title);
                url = String.format("http://school.example/api/exam/lookError?userId=%1$s&paperId=%2$s" ,
                        SpUtils.getString(activity , "user_id") ,
                        id);
                break;
            case "exam":
                isExam = true;
                setTitleText((TextUtils.isEmpty(title)) ? getString(R.string.str_exam) : title);
                mTypeName = "考试";
                url = String.format("http://school" +
                                ".example/api/exam/startExam?userId=%1$s" +
                                "&paperId=%2$s&flag=%3$s" ,
                        SpUtils.getString(activity ,
                                "user_id") , id , answerFlag);
                break;
        }
        Logger.d(mTypeName + ":url=" + url);
        // Exposes JsBridge to page scripts as the global object app, so a page can call
        // app.goBack(). It is added before the first loadUrl so that page already sees it, and it
        // needs JavaScript enabled below.
        web.addJavascriptInterface(new JsBridge() , "app");
        web.setWebViewClient(new PageWebViewClient());

        /* 缩放比例 */
        web.setInitialScale(100);
        /* 获取焦点 */
        web.requestFocus();
        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view , int newProgress) {
                // Guards against the bound field having been cleared.
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view , newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view , String title) {
                super.onReceivedTitle(view , title);
            }
        });
        WebSettings ws = web.getSettings();
        // setMixedContentMode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setJavaScriptEnabled(true);
        // Every page is fetched from the network rather than the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // The status query loads the page itself when it completes, so the direct load happens
        // only in the other branch.
        if (mustFresh && TextUtils.equals("exam" , tag)) {
            checkExamStatus();
        } else {
            web.loadUrl(url);
        }

        // For exams this matches onBackPressed. For other pages it posts the result event, which
        // the system back key does not do, since super.onBackPressed only runs the overridden
        // finish.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExam) {
                    submitPaper();
                } else {
                    finishWithResult();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initNavViews();
        applyLightNavStyle();
    }

    @Override
    public void onBackPressed() {
        if (isExam) {
            submitPaper();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (web != null) {
            // Child views are removed before destroy, and the field is nulled so that finish sees
            // no view afterwards.
            web.removeAllViews();

            web.destroy();
            web = null;
        }
        super.onDestroy();
    }

    public class JsBridge {
        @JavascriptInterface
        public void goBack() {
            // Methods marked @JavascriptInterface are called on a WebView background thread, so
            // finishing is posted to the UI thread.
            WhiteWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishWithResult();
                }
            });
        }
    }

    /**
     * [页面接口处理]<br/>
     */
    class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view , String url) {
            // The bar is hidden only if a load was seen starting and no link override has cleared
            // the flag since.
            if (pageLoading) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view , String url , Bitmap favicon) {
            super.onPageStarted(view , url , favicon);
            pageLoading = true;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view , int errorCode , String description , String failingUrl) {
            if ((failingUrl != null &&
                    !failingUrl.equals(view.getUrl()) &&
                    !failingUrl.equals(view.getOriginalUrl())) ||
                    (failingUrl == null && errorCode != WebViewClient.ERROR_BAD_URL) ||
                    errorCode == WebViewClient.ERROR_UNKNOWN) {

            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view , String url) {
            // Empty, null or non-http(s) addresses are handed to an ACTION_VIEW intent. Any
            // failure, such as no app matching the scheme or a null address, is logged and
            // ignored.
            if (TextUtils.isEmpty(url) || !(url.startsWith("http:") ||
                    url.startsWith("https:"))) {
                try {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW , Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // http(s) links load in this same view. Returning true below stops the WebView
                // from also loading the link itself.
                view.loadUrl(url);
            }
            pageLoading = false;
            return true;
        }
    }
}
