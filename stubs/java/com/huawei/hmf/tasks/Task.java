/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * The result of an HMS call. The stand-in knows each answer at once, so a task is complete when it
 * is returned; its listeners are still called later, as messages on the main looper (as the SDK
 * calls them on the main thread), each listener once.
 */
public class Task<T> {

    private final boolean successful;
    private final T result;
    private final Exception exception;

    private Task(boolean successful, T result, Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    /** A task that has succeeded with the result (made by the stand-in's clients). */
    public static <T> Task<T> fromResult(T result) {
        return new Task<T>(true, result, null);
    }

    /** A task that has failed with the exception (made by the stand-in's clients). */
    public static <T> Task<T> fromException(Exception exception) {
        return new Task<T>(false, null, exception);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (successful) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (!successful) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }

    /**
     * Always true in this stub; the SDK's task stays incomplete until the call's answer arrives.
     */
    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** The result; for a failed task it throws, carrying the failure. */
    public T getResult() {
        if (!successful) {
            throw new IllegalStateException("the task failed", exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
