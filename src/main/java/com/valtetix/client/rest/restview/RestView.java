/*
 * Contract for screens that issue requests: listeners can be added and removed to hear of the
 * screen's destruction, and the screen handles request exceptions and failed Responses.
 */
package com.valtetix.client.rest.restview;

import com.valtetix.client.rest.Response;

/**
 * 发起请求的界面：销毁时通知监听者，并提供请求异常、失败的默认处理
 */
public interface RestView {

    void addOnRestViewDestroyListener(OnRestViewDestroyListener listener);

    void removeOnRestViewDestroyListener(OnRestViewDestroyListener listener);

    void onRestErrorDefaultHandle(Exception error);

    void onRestFailedDefaultHandle(Response response);
}
