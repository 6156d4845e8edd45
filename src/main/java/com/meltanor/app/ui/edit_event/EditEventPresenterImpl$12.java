/*
 * Confirms a duration change for the event's movie and cancels a pending long tap. On confirm it
 * copies the seekbar value and the chosen duration from the edit view into the presenter's event
 * config, then saves that config behind a progress indicator. this$0 is the presenter whose fields
 * both callbacks read and write.
 */
package com.meltanor.app.ui.edit_event;

import com.meltanor.app.R;
import com.meltanor.app.ui_features.MessageBox;
import com.github.torindev.lgi_android.Lgi;

class EditEventPresenterImpl$12 implements MessageBox.DialogListener {
    final /* synthetic */ EditEventPresenterImpl this$0;

    EditEventPresenterImpl$12(final EditEventPresenterImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onConfirm() {
        // Both values are read from the view before the config is touched, so the config gets the
        // view's state at the moment of confirmation.
        final int seekbarRawDurationMs = this$0.mEditPostView.getSeekbarRawDurationMs();
        final int durationMs = this$0.mEditPostView.getDurationMs();
        // The flag is set along with the two new values, so the saved config carries both the
        // numbers and the mark that a duration change happened.
        this$0.mEventConfig.setAfterDurationChange(true);
        this$0.mEventConfig.setSeekBarProperty(seekbarRawDurationMs);
        this$0.mEventConfig.setMovieDurationInMs(durationMs);

        // Progress is shown before the save starts; the failure branch below is where it is hidden
        // again.
        this$0.mMainView.showProgress(R.string.str_loading);
        // The flow is rebuilt and upload is enabled only after the save succeeds. A failed save
        // hides the progress and shows ERR_035 instead.
        this$0.mStorageController.updateEventConfig(this$0.mEventConfig, () -> {
            this$0.rebuildFlow();
            this$0.mEditPostView.setUploadButtonAvailable(true);
        }, e -> {
            Lgi.p();
            Lgi.err(e.getMessage(), e);
            this$0.mMainView.hideProgress();
            MessageBox.showError(this$0.mMainView.getActivity(), "ERR_035: ");
        });
    }

    @Override
    public void onCancel() {
        // Cancelling only clears the long-tap flag; the event config and the view stay as they
        // were.
        this$0.mIsLongTapDetected = false;
    }
}
