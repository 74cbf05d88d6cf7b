/*
 * A one-shot result holder. call runs a Callable on an executor and stores its value or exception.
 * continueWith chains callbacks whose then() runs on the main looper, each producing a new Task.
 * All state sits under one lock, and the first completion wins. Callbacks added before completion
 * are queued and run outside the lock by whichever thread completes; callbacks added afterwards
 * are posted at once. Cancelling sets a flag and completes with nothing, unless a result has
 * already arrived.
 */
package com.valtetix.client.rest.bolts;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Bolts 风格的异步任务：在后台线程执行，结束后在主线程依次运行 continueWith 挂上的回调
 */
public class Task<TResult> {

    /**
     * 执行网络请求的后台线程池
     */
    public static final Executor BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    private final Object lock = new Object();
    private boolean completed;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    /**
     * Set to null on completion; continueWith only adds while completed is false under the same
     * lock, so the list is never touched afterwards.
     */
    private List<Runnable> continuations = new ArrayList<>();

    /**
     * 在 executor 上执行 callable，返回值或抛出的异常成为任务的结果
     */
    public static <TResult> Task<TResult> call(final Callable<TResult> callable, Executor executor) {
        final Task<TResult> task = new Task<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A normal return gives a result and no error; a thrown exception gives a null
                // result with isFaulted true.
                try {
                    task.complete(callable.call(), null);
                } catch (Exception e) {
                    task.complete(null, e);
                }
            }
        });
        return task;
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * 挂上回调：立即调用 continuation.start()，任务结束后在主线程调用 then()；
     * 返回的 Task 带 then() 的返回值或异常
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final RContinuation<TResult, TContinuationResult> continuation) {
        final Task<TContinuationResult> next = new Task<>();
        // Lets the continuation's cancel() reach this task.
        continuation.task = this;
        // start() runs on the calling thread before then(), even when this task is already done.
        continuation.start();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // then() always runs on the main thread and is posted even when completion
                // happened there; its return value or exception completes next.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            next.complete(continuation.then(Task.this), null);
                        } catch (Exception e) {
                            next.complete(null, e);
                        }
                    }
                });
            }
        };
        synchronized (lock) {
            // Checking and queuing under the lock means a concurrent complete either finds this
            // runnable in its list or has already set completed, so the callback is neither lost
            // nor run twice.
            if (!completed) {
                continuations.add(runnable);
                return next;
            }
        }
        // Already completed, so post right away.
        runnable.run();
        return next;
    }

    /**
     * Marks the task cancelled. A result that has already arrived is kept but isCancelled() wins.
     */
    void cancel() {
        synchronized (lock) {
            cancelled = true;
        }
        // If a result or error has already arrived, this call is ignored: getResult still returns
        // it while isCancelled is true. Otherwise the task ends with a null result and no error.
        complete(null, null);
    }

    private void complete(TResult result, Exception error) {
        List<Runnable> pending;
        synchronized (lock) {
            // First completion wins; a later call, such as cancel after success, changes nothing.
            if (completed) return;
            completed = true;
            this.result = result;
            this.error = error;
            pending = continuations;
            continuations = null;
        }
        // Queued callbacks run in the order they were added, and each one only posts to the main
        // looper.
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }
}
