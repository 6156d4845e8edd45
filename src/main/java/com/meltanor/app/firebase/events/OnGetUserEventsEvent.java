/*
 * Reports a fetch result as either success, or failure with the Throwable that caused it.
 */
package com.meltanor.app.firebase.events;

public class OnGetUserEventsEvent {
    private boolean mIsSuccess = false;
    private Throwable mThrowable = null;

    /**
     * Success stores a null throwable. createOnFail stores whatever Throwable it gets, null
     * included. The setters can change either field alone, so the flag and the throwable may
     * disagree later.
     */
    public static OnGetUserEventsEvent  createOnSuccess(){
        return new OnGetUserEventsEvent(true, null);
    }

    public static OnGetUserEventsEvent createOnFail(Throwable t) {
        return new OnGetUserEventsEvent(false, t);
    }

    private OnGetUserEventsEvent(boolean isSuccess, Throwable throwable) {
        this.mIsSuccess = isSuccess;
        this.mThrowable = throwable;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(boolean success) {
        this.mIsSuccess = success;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public void setThrowable(Throwable throwable) {
        this.mThrowable = throwable;
    }
}
