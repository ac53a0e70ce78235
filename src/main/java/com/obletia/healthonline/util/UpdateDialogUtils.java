/*
 * Shows an update prompt built from a CommonBean and, when the user accepts, downloads the new APK
 * through the app-update library's DownloadManager. A type of "2" makes the prompt mandatory: the
 * back key and outside touches cannot close it and the dismiss button is hidden, leaving only the
 * download button. The download runs in the library after the dialog has closed, and its listener
 * only logs progress.
 */
package com.obletia.healthonline.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obletia.healthonline.R;
import com.obletia.healthonline.bean.CommonBean;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.flyco.dialog.widget.base.BaseDialog;

import java.io.File;

/**
 * 更新弹出框工具类
 */

public class UpdateDialogUtils {

    public static void showUpdateDialog(final Context context, CommonBean bean) {
        new BaseDialog(context, true) {
            @Override
            public View onCreateView() {
                widthScale(0.8f);
                // Any type other than "2", including null, gives a dismissible dialog.
                if (TextUtils.equals("2", bean.getType())) {
                    setCancelable(false);
                    setCanceledOnTouchOutside(false);
                } else {
                    setCancelable(true);
                    setCanceledOnTouchOutside(true);
                }
                return View.inflate(context, R.layout.layout_dialog_update, null);
            }

            @Override
            public void setUiBeforShow() {
                TextView tvContent = (TextView) findViewById(R.id.tv_update_content);
                TextView tvLeft = (TextView) findViewById(R.id.tv_update_left);

                TextView tvTitle = (TextView) findViewById(R.id.tv_update_title);
                tvTitle.setText("发现新版本: " + " V" + bean.getNowVersion());//将View的text设置为字符串CharSequence

                tvContent.setText(bean.getContent());

                // Mirrors the cancelable check in onCreateView, so a mandatory update offers no
                // way out other than the download button.
                if (TextUtils.equals("2", bean.getType())) {
                    tvLeft.setVisibility(View.GONE);
                } else {
                    tvLeft.setVisibility(View.VISIBLE);
                    tvLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

                TextView tvRight = (TextView) findViewById(R.id.tv_update_right);
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing first means a mandatory prompt also disappears once the download
                        // is started.
                        dismiss();

                        UpdateConfiguration appDownloadConfig = new UpdateConfiguration();
                        // Settings: logging on, jump to the install screen when finished,
                        // resumable downloads and a notification; forced-upgrade mode stays off
                        // even for type "2".
                        appDownloadConfig.setEnableLog(true);
                        appDownloadConfig.setJumpInstallPage(true);
                        appDownloadConfig.setBreakpointDownload(true);
                        appDownloadConfig.setShowNotification(true);
                        appDownloadConfig.setForcedUpgrade(false);
                        appDownloadConfig.setOnDownloadListener(new OnDownloadListener() {
                            @Override
                            public void start() {
                            }

                            @Override
                            public void downloading(int max, int progress) {

                                // Progress is logged at error level as a raw number; max is not
                                // used.
                                com.orhanobut.logger.Logger.e("progress" + progress);
                            }

                            @Override
                            public void error(Exception e) {
                            }

                            @Override
                            public void done(File file) {
                            }
                        });
                        // getInstance returns a shared manager, so these setters configure that
                        // shared instance before download() starts.
                        DownloadManager appDownloadManager = DownloadManager.getInstance(context);
                        appDownloadManager.setApkName("PublicHealthOnline.apk");
                        appDownloadManager.setApkUrl(bean.getDownloadUrl());
                        // The folder is the external storage root plus /AppUpdate and the file
                        // name is fixed, so every update uses the same file name.
                        appDownloadManager.setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate");
                        appDownloadManager.setSmallIcon(R.mipmap.icon_gw_round);
                        appDownloadManager.setConfiguration(appDownloadConfig);
                        appDownloadManager.download();
                    }
                });
            }
        }.show();
    }
}
