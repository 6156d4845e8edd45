// Stand-in for the Firebase Storage SDK's StorageTask, which no registry serves: a cancellable copy
// between a local file and the storage folder, run on a background thread, with progress, success,
// failure and cancel listeners called on the main thread.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each transfer on a shared pool of daemon threads and settles a TaskCompletionSource whose
 * token cancel fires; unlike the real SDK's StorageTask, there is no pause or resume.
 */
public abstract class StorageTask<ResultT> extends Task<ResultT> {

    /** What an upload's or a download's progress and result report: the bytes so far, of how many. */
    public static class SnapshotBase {
        private final long mTransferred;
        private final long mTotal;

        SnapshotBase(long transferred, long total) {
            mTransferred = transferred;
            mTotal = total;
        }

        public long getBytesTransferred() {
            return mTransferred;
        }

        public long getTotalByteCount() {
            return mTotal;
        }
    }

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "storage-task");
        thread.setDaemon(true);
        return thread;
    });

    private final CancellationTokenSource mCancel = new CancellationTokenSource();
    private final TaskCompletionSource<ResultT> mSource = new TaskCompletionSource<>(mCancel.getToken());
    private final List<OnProgressListener<? super ResultT>> mProgressListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mCanceled;

    /** Does the work on the worker thread, reporting through {@link #progress}; returns the final snapshot. */
    abstract ResultT run() throws Exception;

    abstract ResultT snapshot(long transferred, long total);

    /** Called on cancel, on the worker thread, to drop what was written so far. */
    abstract void discard();

    final void start() {
        WORKERS.execute(() -> {
            try {
                ResultT result = run();
                if (!mCanceled) mSource.trySetResult(result);
            } catch (Exception e) {
                // The exception passes on as thrown, such as an IOException, where the real SDK
                // wraps each failure in a StorageException.
                if (!mCanceled) mSource.trySetException(e);
            }
            if (mCanceled) discard();
        });
    }

    /** Copies the stream, reporting progress; stops with an exception once the task is cancelled. */
    final void copy(InputStream in, OutputStream out, long total) throws IOException {
        byte[] buffer = new byte[256 * 1024];
        long transferred = 0;
        ResultT first = snapshot(0, total);
        for (OnProgressListener<? super ResultT> listener : mProgressListeners) {
            TaskExecutors.MAIN_THREAD.execute(() -> listener.onProgress(first));
        }
        int read;
        while ((read = in.read(buffer)) > 0) {
            if (mCanceled) throw new InterruptedIOException("The operation was cancelled.");
            out.write(buffer, 0, read);
            transferred += read;
            ResultT snapshot = snapshot(transferred, total);
            for (OnProgressListener<? super ResultT> listener : mProgressListeners) {
                TaskExecutors.MAIN_THREAD.execute(() -> listener.onProgress(snapshot));
            }
        }
    }

    public boolean cancel() {
        if (isComplete()) return false;
        mCanceled = true;
        mCancel.cancel();
        return true;
    }

    public boolean isInProgress() {
        return !isComplete();
    }

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        mProgressListeners.add(listener);
        return this;
    }

    private Task<ResultT> task() {
        return mSource.getTask();
    }

    @Override
    public boolean isComplete() {
        return task().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task().isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return task().isCanceled();
    }

    @Override
    public ResultT getResult() {
        return task().getResult();
    }

    @Override
    public <X extends Throwable> ResultT getResult(Class<X> type) throws X {
        return task().getResult(type);
    }

    @Override
    public Exception getException() {
        return task().getException();
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        task().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        task().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Activity activity, OnSuccessListener<? super ResultT> listener) {
        task().addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        task().addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Activity activity, OnFailureListener listener) {
        task().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        task().addOnCompleteListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(Executor executor, OnCompleteListener<ResultT> listener) {
        task().addOnCompleteListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(Activity activity, OnCompleteListener<ResultT> listener) {
        task().addOnCompleteListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(OnCanceledListener listener) {
        task().addOnCanceledListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        task().addOnCanceledListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        task().addOnCanceledListener(activity, listener);
        return this;
    }
}
