/*
 * Reacts to a Boolean stream by preparing movie-part folders for a captured set of media clips and
 * then starting the ESWorker job for the current event. The Boolean value itself is never read;
 * any emission starts the same work. Both a stream error and a folder failure log the error and
 * show ERR_021.
 */
package com.meltanor.app.ui.edit_event;

import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.network.ESWorker;
import com.meltanor.app.ui_features.MessageBox;
import com.github.torindev.lgi_android.Lgi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class EditEventPresenterImpl$19 implements Observer<Boolean> {
    final /* synthetic */ EditEventPresenterImpl this$0;
    /**
     * Clip set captured when the observer is built; it goes both to folder preparation and to the
     * worker.
     */
    final /* synthetic */ MediaClipsV2 val$mediaClips;

    EditEventPresenterImpl$19(final EditEventPresenterImpl this$0, final MediaClipsV2 val$mediaClips) {
        this.this$0 = this$0;
        this.val$mediaClips = val$mediaClips;
    }

    @Override
    public void onSubscribe(final Disposable disposable) {}

    @Override
    public void onNext(final Boolean b) {
        // The folders are built first, and the worker is started only inside the success callback,
        // once mppFolders exists.
        this$0.mMediaUtils.prepareFolderToMovieParts(this.val$mediaClips, mppFolders -> {
            Lgi.p("Folders create");
            // The lifecycle owner comes from the main view and the event from the session, both
            // read when the folders are ready, not when onNext was called.
            ESWorker.startWork(this$0.mContext,
                    this$0.mMainView.getLifecycleOwner(),
                    this$0.mSession.getCurrentEvent(),
                    mppFolders, val$mediaClips);
        }, throwable -> {
            // A folder preparation failure is logged and shows ERR_021, as an upstream error does.
            Lgi.err();
            Lgi.err(throwable.getMessage(), throwable);
            MessageBox.showError(this$0.mMainView.getActivity(), "ERR_021: ");
        });
    }

    /**
     * An upstream error skips folder preparation entirely and shows the same ERR_021 as a folder
     * failure.
     */
    @Override
    public void onError(final Throwable t) {
        Lgi.p();
        Lgi.err(t.getMessage(), t);
        MessageBox.showError(this$0.mMainView.getActivity(), "ERR_021: ");
    }

    @Override
    public void onComplete() {}
}
