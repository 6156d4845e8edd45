/*
 * Dialog listener whose confirm and cancel both do nothing, so the dialog closes with no further
 * effect whichever button is pressed.
 */
package com.meltanor.app.ui.edit_event;

import com.meltanor.app.ui_features.MessageBox;

class EditEventPresenterImpl$18 implements MessageBox.DialogListener {
    final /* synthetic */ EditEventPresenterImpl this$0;

    EditEventPresenterImpl$18(final EditEventPresenterImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onConfirm() {}

    @Override
    public void onCancel() {}
}
