/*
 * Lazily builds one shared OkHttpClient, Retrofit and RestApi proxy under the Rest.class lock, in
 * the fixed order client, Retrofit, proxy, because the Retrofit's call adapter reads the client's
 * interceptors. The other entry points derive from these shared instances: api(Gson) swaps the
 * converter, api(OkHttpClient) swaps the client, and uploadOkHttpClient lengthens timeouts. None
 * of their results is cached.
 */
package com.valtetix.client.rest;

import com.valtetix.client.rest.bolts.Task;
import com.valtetix.client.rest.calladapter.BoltsCallAdapterFactory;
import com.valtetix.client.rest.converter.GsonConverterFactory;
import com.valtetix.client.rest.interceptor.ReportInterceptor;
import com.valtetix.client.rest.interceptor.RestConfigInterceptor;
import com.google.gson.Gson;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class Rest {
    private static OkHttpClient okHttpClient;

    private static Retrofit retrofit;

    private static RestApi api;


    /**
     * The nested synchronized blocks in the helpers re-enter the same class lock, which Java
     * allows, so the shared proxy is created at most once.
     */
    public static RestApi api() {
        synchronized (Rest.class) {
            defaultRetrofit();
            if (api == null) api = retrofit.create(RestApi.class);
            return api;
        }
    }


    /**
     * Not cached: every call builds a new Retrofit and proxy. It keeps the default base URL,
     * client and call adapter, and uses the given converter factory in place of the default one.
     */
    public static RestApi api(Gson gson) {
        defaultRetrofit();
        Retrofit.Builder builder = new Retrofit.Builder()
                .addCallAdapterFactory(callAdapterFactory())
                .baseUrl(RestUrl.BASE_URL)
                .client(okHttpClient);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build().create(RestApi.class);
    }

    /**
     * retrofit.newBuilder copies the shared base URL, converter and call adapter factories, so the
     * adapter keeps any ReportInterceptor found on the default client, not one from the given
     * client.
     */
    public static RestApi api(OkHttpClient client) {
        defaultRetrofit();
        Retrofit.Builder builder = retrofit.newBuilder();
        builder.client(client);
        return builder.build().create(RestApi.class);
    }


    private static void defaultRetrofit() {
        synchronized (Rest.class) {
            defaultOkHttpClient();
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .addCallAdapterFactory(callAdapterFactory())
                        .addConverterFactory(GsonConverterFactory.create(GsonHelper.createGson()))
                        .baseUrl(RestUrl.BASE_URL)
                        .client(okHttpClient)
                        .build();
            }
        }
    }


    /**
     * Reads okHttpClient, so it must run after defaultOkHttpClient, and every caller here does
     * that first. Only the first ReportInterceptor found is attached.
     */
    private static CallAdapter.Factory callAdapterFactory() {
        BoltsCallAdapterFactory factory = BoltsCallAdapterFactory.createWithExecutor(Task.BACKGROUND_EXECUTOR);
        for (Interceptor interceptor : okHttpClient.interceptors()) {
            if (interceptor instanceof ReportInterceptor) {
                factory.setReportInterceptor((ReportInterceptor) interceptor);
                break;
            }
        }
        return factory;
    }


    private static void defaultOkHttpClient() {
        synchronized (Rest.class) {
            if (okHttpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(60, TimeUnit.SECONDS);
                builder.writeTimeout(300, TimeUnit.SECONDS);
                builder.readTimeout(30, TimeUnit.SECONDS);
                builder.addInterceptor(new RestConfigInterceptor());
                // Ignores any system proxy settings.
                builder.proxy(Proxy.NO_PROXY);
                okHttpClient = builder.build();
            }
        }
    }


    /**
     * newBuilder shares the default client's interceptors and connection pool, and a fresh client
     * is built on every call.
     */
    public static OkHttpClient uploadOkHttpClient() {
        defaultOkHttpClient();
        return okHttpClient.newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES).build();
    }
}
