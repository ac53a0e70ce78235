/*
 * Stamps each outgoing OkHttp request with a User-Agent built from the device model, Android SDK
 * level and app version name, then passes the rebuilt request down the chain.
 */
package com.obletia.healthonline.request.interceptor;

import android.os.Build;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.util.AppUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The SDK number follows "Android" with no space, so SDK 30 gives "Android30"; header()
        // below replaces any User-Agent already set on the request.
        String userAgent = Build.MODEL + " Android" + Build.VERSION.SDK_INT + " v" + AppUtils.getVersionName(MyApplication.appContext);
        request = request.newBuilder()
                .header("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }

}
