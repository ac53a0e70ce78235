/*
 * Lazily builds one shared Retrofit instance. It uses OkHttp with UserAgentInterceptor on every
 * request, Gson for bodies, and RxJava2 adapters so service methods return Observables. create
 * returns service implementations backed by that instance.
 */
package com.obletia.healthonline.request;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.request.interceptor.UserAgentInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端。接口地址取自资源 api_base_url，系统属性 api.base.url 可以覆盖它
 */
public class RetrofitClient {

    private static RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        // Reads MyApplication.appContext, so the first getInstance must come after
        // Application.onCreate; Retrofit also rejects a base URL that does not end in "/".
        String baseUrl = System.getProperty("api.base.url",
                MyApplication.appContext.getString(R.string.api_base_url));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so that concurrent first callers share one client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
