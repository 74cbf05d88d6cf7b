/*
 * A Retrofit call adapter factory that turns service methods declared to return Task<Foo> into
 * Tasks. Each Task runs the call synchronously on the given executor. The Task's type argument
 * becomes the body type that Retrofit converts. The Task then ends with the converted body, an
 * HttpException for a non-2xx response, or whatever execute() throws. A JsonDataException is also
 * passed to the optional ReportInterceptor before it is rethrown.
 */
package com.valtetix.client.rest.calladapter;

import com.valtetix.client.rest.bolts.Task;
import com.valtetix.client.rest.exception.JsonDataException;
import com.valtetix.client.rest.interceptor.ReportInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;

/**
 * 把 Retrofit 的 Call<T> 转成 Task<T>，请求在给定的线程池上同步执行
 */
public class BoltsCallAdapterFactory extends CallAdapter.Factory {

    private final Executor executor;

    private ReportInterceptor reportInterceptor;

    private BoltsCallAdapterFactory(Executor executor) {
        this.executor = executor;
    }

    public static BoltsCallAdapterFactory createWithExecutor(Executor executor) {
        return new BoltsCallAdapterFactory(executor);
    }

    /**
     * 设置后，返回数据解析失败的请求交给它上报
     */
    public void setReportInterceptor(ReportInterceptor reportInterceptor) {
        this.reportInterceptor = reportInterceptor;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so other factories
        // are tried.
        if (getRawType(returnType) != Task.class) {
            return null;
        }
        // A raw Task carries no body type to convert into.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Task return type must be parameterized as Task<Foo>");
        }
        // Task<? extends Foo> resolves to Foo.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Task<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Task<Object> adapt(final Call<Object> call) {
                return Task.call(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        retrofit2.Response<Object> response;
                        try {
                            response = call.execute();
                        } catch (JsonDataException e) {
                            // The field is read when the request runs, so a reporter set after the
                            // adapter was made still applies.
                            if (reportInterceptor != null) {
                                reportInterceptor.report(call.request(), e);
                            }
                            throw e;
                        }
                        // A non-2xx response, e.g. 404, fails the Task with the Response held in
                        // the HttpException instead of returning a body.
                        if (!response.isSuccessful()) {
                            throw new HttpException(response);
                        }
                        // Can be null for a successful response without content.
                        return response.body();
                    }
                }, executor);
            }
        };
    }
}
