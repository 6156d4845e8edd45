/*
 * Reports how a sync ended: whether it was local or remote, and whether it succeeded or failed.
 * The constructor is private, so events come only from the four static factories. Each factory
 * sets exactly one status, which the matching is method checks. The two error factories also store
 * the cause.
 */
package com.meltanor.app.db.events;

import lombok.Getter;

public class OnSyncCompletedEvent {
    private static final int STATUS_LOCAL_SUCCESS = 1;
    private static final int STATUS_REMOTE_SUCCESS = 2;
    private static final int STATUS_LOCAL_ERROR = 3;
    private static final int STATUS_REMOTE_ERROR = 4;

    /**
     * Lombok generates getException(); it stays null for both success kinds.
     */
    @Getter
    private Throwable exception;
    /**
     * -1 matches none of the four status constants, but every factory overwrites it before
     * returning.
     */
    private int status = -1;

    public static OnSyncCompletedEvent createLocalSuccess() {
        OnSyncCompletedEvent event = new OnSyncCompletedEvent();
        event.status = STATUS_LOCAL_SUCCESS;
        return event;
    }

    public static OnSyncCompletedEvent createLocalError(Throwable exception) {
        OnSyncCompletedEvent event = new OnSyncCompletedEvent();
        event.status = STATUS_LOCAL_ERROR;
        event.exception = exception;
        return event;
    }

    public static OnSyncCompletedEvent createRemoteSuccess() {
        OnSyncCompletedEvent event = new OnSyncCompletedEvent();
        event.status = STATUS_REMOTE_SUCCESS;
        return event;
    }

    public static OnSyncCompletedEvent createRemoteError(Throwable exception) {
        OnSyncCompletedEvent event = new OnSyncCompletedEvent();
        event.status = STATUS_REMOTE_ERROR;
        event.exception = exception;
        return event;
    }

    private OnSyncCompletedEvent() {
    }

    public boolean isLocalSuccess() {
        return status == STATUS_LOCAL_SUCCESS;
    }

    public boolean isLocalError() {
        return status == STATUS_LOCAL_ERROR;
    }

    public boolean isRemoteSuccess() {
        return status == STATUS_REMOTE_SUCCESS;
    }

    public boolean isRemoteError() {
        return status == STATUS_REMOTE_ERROR;
    }
}
