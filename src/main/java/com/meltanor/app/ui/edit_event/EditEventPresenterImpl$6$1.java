/*
 * Completes an auto-replace once the new clip has downloaded. The downloaded file gets a random
 * upper-case UUID prefix, the old part's uuid holder file is renamed after the new media item's
 * uuid, and the new part takes the old one's place in the prepared list. On success the config is
 * reordered and saved and the view is refreshed after a delay; if the part cannot be placed, the
 * holder rename is undone and ERR_017 is shown.
 */
package com.meltanor.app.ui.edit_event;

import android.os.Handler;

import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.jsonpojo.Clip;
import com.meltanor.app.media.items.ClipPart;
import com.meltanor.app.ui_features.MessageBox;
import com.github.torindev.lgi_android.Lgi;

import java.io.File;
import java.util.UUID;

class EditEventPresenterImpl$6$1 implements FirebaseDb.OnDownloadFileListener {
    final /* synthetic */ EditEventPresenterImpl$6 this$1;
    final /* synthetic */ Clip val$clip;

    EditEventPresenterImpl$6$1(final EditEventPresenterImpl$6 this$1, final Clip val$clip) {
        this.this$1 = this$1;
        this.val$clip = val$clip;
    }

    @Override
    public void onSuccess(final File file) {
        // The local media item is built from the clip picked by the enclosing listener, and its
        // uuid names the holder file below.
        final LocalMediaItem create = LocalMediaItem.create(this.val$clip);
        // The new name stays in the same folder: "part.mp4" becomes the upper-case UUID followed
        // by "part.mp4".
        final File file2 = new File(file.getParent(),
                UUID.randomUUID().toString().toUpperCase() + file.getName());
        file.renameTo(file2);
        final ClipPart clipPart = new ClipPart(create, file2);
        final ClipPart clipPart2 = this$1.val$event.getClipPart();

        // The holder file is moved from the old part to the new one, not copied, so it is renamed
        // in place to the new uuid's name.
        final File uuidHolder = clipPart2.getUuidHolder();
        final String string = "clip_uuid_" + create.getUuidMediaFile() + ".txt";
        final File file3 = new File(uuidHolder.getParent(), string);
        uuidHolder.renameTo(file3);
        Lgi.p("new item uuid: " + create.getUuidMediaFile());
        clipPart.setUuidHolder(file3);
        // replaceItem gives the index of the replaced part in mPreparedList; a negative value
        // means no replacement was made.
        final int replaceItem = ClipPart.replaceItem(clipPart2, clipPart, this$1.this$0.mPreparedList);
        // Only on a successful replacement does the config order follow the list and get saved.
        if (replaceItem >= 0) {
            this$1.this$0.mEventConfig.updateClipsOrder(this$1.this$0.mPreparedList);
            this$1.this$0.setShareButtonStateOnEditScreen(true);
            this$1.this$0.mStorageController.updateEventConfigSilent(this$1.this$0.mEventConfig);
            // View updates run 256 ms later on the calling thread's looper, targeting the replaced
            // index, and progress is hidden there too.
            new Handler().postDelayed(() -> {
                this$1.this$0.mEditPostView.updateItem(replaceItem);
                this$1.this$0.mEditPostView.reloadPlaylist(true);
                this$1.this$0.updateAutoReplaceAvailability(this$1.this$0.mPreparedList,
                        this$1.this$0.mEventConfig.isHaveMoreClips());
                this$1.this$0.mEditPostView.setUploadButtonAvailable(true);
                this$1.this$0.mMainView.hideProgress();
            }, 256);
        }
        else{
            // Undoes the holder rename so the old part keeps its original uuid file.
            file3.renameTo(uuidHolder);
            this$1.this$0.mMainView.hideProgress();
            MessageBox.showError(this$1.this$0.mMainView.getActivity(),
                    "ERR_017: ");
        }
    }

    @Override
    public void onProgress(final long n, final long n2) {}

    /**
     * A failed download leaves the list and config untouched; it logs, shows ERR_016 and hides
     * progress.
     */
    @Override
    public void onFail(final Throwable t) {
        Lgi.err(t.getMessage(), t);
        MessageBox.showError(this$1.this$0.mMainView.getActivity(),
                "ERR_016: ");
        this$1.this$0.mMainView.hideProgress();
    }
}
