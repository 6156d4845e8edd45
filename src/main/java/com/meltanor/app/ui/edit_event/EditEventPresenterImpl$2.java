/*
 * Handles the result of building the edit screen's data. On success the presenter adopts the
 * returned event config, enables the share button, saves the config without UI feedback and moves
 * on with the returned clip parts. On failure it logs, hides progress and shows ERR_023.
 */
package com.meltanor.app.ui.edit_event;

import com.meltanor.app.media.EditViewDataContainer;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui_features.MessageBox;
import com.github.torindev.lgi_android.Lgi;

class EditEventPresenterImpl$2 implements MediaUtilsContract.OnEditContainerListener {
    final /* synthetic */ EditEventPresenterImpl this$0;

    EditEventPresenterImpl$2(final EditEventPresenterImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(final EditViewDataContainer editViewDataContainer) {
        this$0.mMainView.hideProgress();
        // The presenter's config is replaced before the save, so updateEventConfigSilent stores
        // the newly returned config, not the old one.
        this$0.mEventConfig = editViewDataContainer.getEventConfig();
        this$0.setShareButtonStateOnEditScreen(true);
        this$0.mStorageController.updateEventConfigSilent(this$0.mEventConfig);
        // The clip parts flow continues only after the config is in place and saved.
        this$0.continueClipPartsFlow(editViewDataContainer.getEventClipParts());
    }

    @Override
    public void onFail(final Throwable t) {
        // Progress is hidden on both paths, so no spinner is left on screen.
        Lgi.p();
        Lgi.err(t.getMessage(), t);
        this$0.mMainView.hideProgress();
        MessageBox.showError(this$0.mMainView.getActivity(), "ERR_023: ");
    }
}
