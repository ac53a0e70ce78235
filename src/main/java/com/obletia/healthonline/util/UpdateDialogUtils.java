package com.obletia.healthonline.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obletia.healthonline.R;
import com.obletia.healthonline.bean.CommonBean;

import e.a.a.g.b;
import e.e.b.c.b.a;

import java.io.File;

/**
 * 更新弹出框工具类
 */

public class UpdateDialogUtils {

    public static void showUpdateDialog(final Context context, CommonBean bean) {
        new a(context, true) {
            @Override
            public View f() {
                l(0.8f);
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
            public void i() {
                TextView tvContent = (TextView) findViewById(R.id.tv_update_content);
                TextView tvLeft = (TextView) findViewById(R.id.tv_update_left);

                TextView tvTitle = (TextView) findViewById(R.id.tv_update_title);
                tvTitle.setText("发现新版本: " + " V" + bean.getNowVersion());//将View的text设置为字符串CharSequence

                tvContent.setText(bean.getContent());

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
                        dismiss();

                        e.a.a.e.a appDownloadConfig = new e.a.a.e.a();
                        appDownloadConfig.l(true);
                        appDownloadConfig.n(true);
                        appDownloadConfig.k(true);
                        appDownloadConfig.p(true);
                        appDownloadConfig.m(false);
                        appDownloadConfig.o(new b() {
                            @Override
                            public void start() {
                            }

                            @Override
                            public void b(int max, int progress) {

                                e.g.a.f_2.d("progress" + progress);
                            }

                            @Override
                            public void a(Exception e) {
                            }

                            @Override
                            public void c(File file) {
                            }
                        });
                        e.a.a.h.a appDownloadManager = e.a.a.h.a.l(context);
                        appDownloadManager.o("PublicHealthOnline.apk");
                        appDownloadManager.p(bean.getDownloadUrl());
                        appDownloadManager.r(Environment.getExternalStorageDirectory() + "/AppUpdate");
                        appDownloadManager.s(R.mipmap.icon_gw_round);
                        appDownloadManager.q(appDownloadConfig);
                        appDownloadManager.b();
                    }
                });
            }
        }.show();
    }
}
