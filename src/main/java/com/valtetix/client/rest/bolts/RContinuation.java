package com.valtetix.client.rest.bolts;

/**
 * Task 完成后的回调：挂到 Task 上时先调用 start()，Task 结束后在主线程调用 then()
 */
public abstract class RContinuation<TResult, TContinuationResult> {

    /**
     * The task this continuation is attached to; set by Task.continueWith.
     */
    Task<TResult> task;

    /**
     * 挂到 Task 上时调用（请求发出前）
     */
    protected void start() {
    }

    /**
     * Runs on the main thread, also after cancel(). Check task.isCancelled() before using the
     * result.
     */
    public abstract TContinuationResult then(Task<TResult> task) throws Exception;

    /**
     * 取消：之后 task.isCancelled() 为 true，即使结果已经返回
     */
    public void cancel() {
        // task is null until continueWith attaches it, so cancelling earlier does nothing.
        if (task != null) {
            task.cancel();
        }
    }
}
