/*
 * Handles the server's answer to an auto-replace request for one clip part. It takes the "between"
 * clip when present, else the "random" one; with neither, it marks the event as having no more
 * clips, saves, and tells the user. Otherwise it starts the download of the chosen clip and hands
 * the result to the nested listener, which does the swap. Failure of the request shows ERR_015.
 */
package com.meltanor.app.ui.edit_event;

import com.meltanor.app.R;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.jsonpojo.AutoReplaceAnswer;
import com.meltanor.app.firebase.jsonpojo.Clip;
import com.meltanor.app.ui.edit_event.fragments.parts.events.OnAutoReplaceItemEvent;
import com.meltanor.app.ui_features.MessageBox;
import com.github.torindev.lgi_android.Lgi;

class EditEventPresenterImpl$6 implements FirebaseDb.OnAutoReplaceListener {
    final /* synthetic */ EditEventPresenterImpl this$0;
    final /* synthetic */ OnAutoReplaceItemEvent val$event;

    EditEventPresenterImpl$6(final EditEventPresenterImpl this$0,
                             final OnAutoReplaceItemEvent val$event) {
        this.this$0 = this$0;
        this.val$event = val$event;
    }

    @Override
    public void onSuccess(final AutoReplaceAnswer autoReplaceAnswer) {
        Clip clip;
        // "between" wins: the random clip is used only when between is null.
        if (autoReplaceAnswer.getBetween() != null) {
            clip = autoReplaceAnswer.getBetween();
        }
        else {
            clip = autoReplaceAnswer.getRandom();
        }
        // No clip means nothing can replace the part, so the more-clips flag is cleared and saved
        // before the message is shown.
        if (clip == null) {
            this.this$0.mEventConfig.setHaveMoreClips(false);
            this.this$0.setShareButtonStateOnEditScreen(true);
            this.this$0.mStorageController.updateEventConfigSilent(this.this$0.mEventConfig);
            this.this$0.mMainView.hideProgress();
            MessageBox.showSimpleOnlyOk(this.this$0.mMainView.getActivity(),
                    this.this$0.mContext.getString(R.string.str_oops),
                    this.this$0.mContext.getString(R.string.str_no_autoreplace), null);
            return;
        }
        // The download gets the clip's asset URI and the selected part's clip file, and the nested
        // listener is given this callback and the chosen clip.
        this.this$0.mFirebaseDb.downloadMoviePart(clip.getAssetDownloadUri(),
                this.val$event.getClipPart().getClipFile(),
                new EditEventPresenterImpl$6$1(this, clip));
    }

    @Override
    public void onFail(final Throwable t) {
        Lgi.err(t.getMessage(), t);
        this$0.mMainView.hideProgress();
        MessageBox.showError(this$0.mMainView.getActivity(), "ERR_015: ");
    }
}
