package com.meltanor.app.ui.edit_event;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltanor.app.R;

/**
 * Loading dialog that covers the edit screen while EditClipActivity, started at the same time,
 * opens the clip, and until the user comes back from it. It dismisses itself on the first resume
 * after its screen has been stopped, that is when the edit screen is in front again.
 */
public class EditClipDialogFragment extends DialogFragment {
    private boolean mIsStopped = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.str_loading)
                .create();
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsStopped) {
            dismissAllowingStateLoss();
        }
    }
}
