package com.obletia.healthonline.request.interceptor;

import android.os.Build;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.util.AppUtils;

import i.e0;
import i.g0;
import i.z;

import java.io.IOException;

public class UserAgentInterceptor implements z {

    @Override
    public g0 a(z.a chain) throws IOException {
        e0 request = chain.b();
        String userAgent = Build.MODEL + " Android" + Build.VERSION.SDK_INT + " v" + AppUtils.getVersionName(MyApplication.appContext);
        request = request.i()
                .d("User-Agent", userAgent)
                .b();
        return chain.a(request);
    }

}
