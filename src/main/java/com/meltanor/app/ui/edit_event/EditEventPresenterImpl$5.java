/*
 * On confirmation, resets a clip part that was picked for auto-replace to its full length instead
 * of replacing it. The part's offset goes to zero and its duration to the whole file's length;
 * then the list item, playlist, auto-replace availability and stored config are updated. A short
 * delayed task scrolls the list back to the current selection.
 */
package com.meltanor.app.ui.edit_event;

import android.os.Handler;

import com.meltanor.app.media.VideoParams;
import com.meltanor.app.media.items.ClipPart;
import com.meltanor.app.ui.edit_event.fragments.parts.events.OnAutoReplaceItemEvent;
import com.meltanor.app.ui_features.MessageBox;

class EditEventPresenterImpl$5 implements MessageBox.DialogListener {
    final /* synthetic */ EditEventPresenterImpl this$0;
    final /* synthetic */ OnAutoReplaceItemEvent val$event;

    EditEventPresenterImpl$5(final EditEventPresenterImpl this$0, final OnAutoReplaceItemEvent val$event) {
        this.this$0 = this$0;
        this.val$event = val$event;
    }

    @Override
    public void onConfirm() {
        this$0.mEditPostView.hideAutoreplaceAndDeletePane();
        final ClipPart clipPart = val$event.getClipPart();
        // Duration comes from the clip file itself, so the part covers the whole file: for a 12000
        // ms file with a 3000 ms offset, the result is offset 0 and duration 12000.
        final VideoParams value = VideoParams.get(clipPart.getClipFile());
        clipPart.setOffsetMs(0L);
        clipPart.setDurationByAlgoMs(value.getDurationInMilliseconds());
        this$0.mEditPostView.updateItem(clipPart);
        this$0.mEditPostView.reloadPlaylist(true);
        // Availability is recomputed from the prepared list and the config's more-clips flag after
        // the view has the new item.
        this$0.updateAutoReplaceAvailability(this$0.mPreparedList, this$0.mEventConfig.isHaveMoreClips());
        this$0.mEventConfig.updateDurationInV2List(clipPart);
        this$0.setShareButtonStateOnEditScreen(true);
        // The config's V2 list is updated before the silent save, so the new duration is stored.
        this$0.mStorageController.updateEventConfigSilent(this$0.mEventConfig);
        // The scroll runs 100 ms later on the calling thread's looper; the null and attached
        // checks skip it if the view has gone in the meantime.
        new Handler().postDelayed(() -> {
            if (this$0.mEditPostView != null && this$0.mEditPostView.isViewAttached()){
                this$0.mEditPostView.scrollToCurrentSelection();
            }
        }, 100);
    }

    @Override
    public void onCancel() {}
}
