/*
 * Keeps one lazily created instance whose OkHttp client has a 15-second connect timeout and
 * 20-second read and write timeouts. It turns a Retrofit interface into a service for a given base
 * address, with Gson for bodies and RxJava Observables as call results.
 */
package com.zaltevik.student.lib.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services that share one OkHttp client.
 */
public class RestApi {

    private static RestApi mInstance;
    private OkHttpClient client;

    private RestApi() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so two first callers cannot each build their own client; every later call
     * returns the same instance.
     */
    public static synchronized RestApi getInstance() {
        if (mInstance == null) {
            mInstance = new RestApi();
        }
        return mInstance;
    }

    /**
     * Each call builds a new Retrofit, but all of them reuse the one client, so services for
     * different base addresses share its settings.
     */
    public <T> T create(String baseUrl, Class<T> clz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clz);
    }
}
