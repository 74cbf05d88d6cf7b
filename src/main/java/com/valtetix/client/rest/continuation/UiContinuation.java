/*
 * Binds a task continuation to an optional RestView. start registers this object as the view's
 * destroy listener, and destroying the view calls cancel. then unregisters it, skips cancelled
 * tasks and hands the others to onTask. The view reference is cleared after then returns normally,
 * so after that the default error and failure handlers do nothing.
 */
package com.valtetix.client.rest.continuation;

import com.valtetix.client.rest.Response;
import com.valtetix.client.rest.bolts.RContinuation;
import com.valtetix.client.rest.bolts.Task;
import com.valtetix.client.rest.restview.OnRestViewDestroyListener;
import com.valtetix.client.rest.restview.RestView;

/**
 * Rest请求UiContinuation封装
 */

public abstract class UiContinuation<TResult> extends RContinuation<TResult, Boolean>
        implements OnRestViewDestroyListener {

    private RestView view;

    public UiContinuation() {
    }

    public UiContinuation(RestView view) {
        this.view = view;
    }

    @Override
    protected void start() {
        addOnRestViewDestroyListener();
    }

    @Override
    public Boolean then(Task<TResult> task) throws Exception {
        // Unregisters before any callback, so a view destroyed during onTask no longer cancels
        // this continuation.
        removeOnRestViewDestroyListener();
        if (task.isCancelled()) {//任务已取消，不再回调
            view = null;
            return null;
        }

        // Subclasses supply the handling. The returned Boolean becomes the result of the
        // continuation.
        Boolean result = onTask(task);
        view = null;
        return result;
    }


    /**
     * 回调function执行
     */
    public abstract Boolean onTask(Task<TResult> task) throws Exception;


    @Override
    public void onRestViewDestroy() {
        cancel();
    }

    protected final void addOnRestViewDestroyListener() {
        if (view != null) {
            view.addOnRestViewDestroyListener(this);
        }
    }

    protected final void removeOnRestViewDestroyListener() {
        if (view != null) {
            view.removeOnRestViewDestroyListener(this);
        }
    }

    protected final void errorDefaultHandle(Exception error) {
        if (view != null) {
            view.onRestErrorDefaultHandle(error);
        }
    }

    protected final void failedDefaultHandle(Response response) {
        if (view != null) {
            view.onRestFailedDefaultHandle(response);
        }
    }
}
