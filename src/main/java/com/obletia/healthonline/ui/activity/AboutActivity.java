/*
 * Shows an about screen with the app name and version and four tappable rows. Three rows open
 * WebActivity with a Bundle holding a url, a title and the tag "noShare". The fourth row sends
 * this app's store page to an installed market app, or shows a toast when no app can handle it.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.util.AppUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.ToastUtils;

import java.util.List;

public class AboutActivity extends BaseActivity {

    /**
     * Null until ButterKnife.bind runs in onCreate, and filled by AboutActivity_ViewBinding.
     */
    @BindView(R.id.tv_about_version)
    TextView tvAboutVersion;


    @Override
    public void initNavViews() {
        super.initNavViews();
        // Builds two lines from the app name and the version name, e.g. name "Health" and version
        // "1.2.0" give "Health\nV1.2.0".
        tvAboutVersion.setText(ResUtils.getStringSafe(this, R.string.app_name) + "\nV" + AppUtils.getVersionName(this));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);

        initNavTitle(ResUtils.getStringSafe(this, R.string.str_about));
    }

    @OnClick({R.id.tv_login_service, R.id.tv_login_privacy, R.id.tv_about_review, R.id.tv_about_summary})
    public void onViewClicked(View view) {
        // A new Bundle is made for each click. Each WebActivity branch fills the same three keys,
        // url, title and tag, and only their values differ.
        Bundle params = new Bundle();

        switch (view.getId()) {

            case R.id.tv_about_summary:
                params.putString("url", "http://api-server.example/api/Subtool/index");
                params.putString("title", getString(R.string.str_summary));
                params.putString("tag", "noShare");
                IntentUtils.startActivity(AboutActivity.this, WebActivity.class, params);
                break;
            case R.id.tv_about_review:
                // The market: scheme with the package name targets this app's own listing in
                // whatever store app handles it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Checking first avoids calling startActivity with an intent no app resolves,
                // which Android answers with ActivityNotFoundException.
                List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, PackageManager.GET_SIGNATURES);
                //当前系统中存在可以打开这个uri的应用市场
                if (apps != null && apps.size() > 0) {
                    startActivity(intent);
                } else {
                    ToastUtils.showCenterToast(this, "您手机上未安装应用市场");
                }
                break;
            case R.id.tv_login_service:
                params.putString("url", "http://api-server.example/api/toolPage/appPrivacyClause");
                params.putString("title", "服务条款");
                params.putString("tag", "noShare");
                IntentUtils.startActivity(AboutActivity.this, WebActivity.class, params);
                break;
            case R.id.tv_login_privacy:

                params.putString("url", "http://api-server.example/api/toolPage/appPrivacyAgreement");
                params.putString("title", "隐私政策");
                params.putString("tag", "noShare");

                IntentUtils.startActivity(AboutActivity.this, WebActivity.class, params);
                break;
        }
    }
}
