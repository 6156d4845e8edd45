/*
 * Hosts the edit-event flow. Static factories build Intents whose ARG_TYPE extra picks the mode,
 * createStartFragment turns that mode into the first CloudProgressFragment, and lifecycle and
 * activity-result callbacks are forwarded to an injected presenter. The presenter reads the mode,
 * the event uuid and the more-clips flag back through MainView. That flag merges an intent extra
 * with EditParams stored by setEditParams. When the activity is finishing, its Dagger component is
 * released on destroy.
 */
package com.meltanor.app.ui.edit_event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.edit_event.di.EditEventComponent;
import com.meltanor.app.ui.edit_event.fragments.CloudProgressFragment;
import com.meltanor.app.ui.edit_event.fragments.parts.EditParams;
import com.meltanor.app.utils.AudioServiceContext;
import com.github.torindev.lgi_android.Lgi;

import javax.inject.Inject;

public class EditEventActivity extends BaseActivity implements EditEventContract.MainView {

    @Inject
    EditEventContract.Presenter mPresenter;
    private EditParams editParams;

    /**
     * An Intent without ARG_TYPE reads as -1, which matches neither constant.
     */
    private final static int TYPE_SERVER_SIDE = 1;
    private final static int TYPE_DOWNLOADING_FLOW = 2;
    private final static String ARG_TYPE = "com.meltanor.app.ui.edit_event.EditEventActivity.ARG_TYPE";
    private final static String ARG_PARAM_MORE_CLIP = "com.meltanor.app.ui.edit_event.EditEventActivity.ARG_PARAM_MORE_CLIP";
    private final static String ARG_EVENT_UUID = "com.meltanor.app.ui.edit_event.EditEventActivity.ARG_EVENT_UUID";


    /**
     * Sets no ARG_TYPE. The activity then opens the merging-video progress screen, and
     * isDownloadingFlow returns false.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, EditEventActivity.class);
    }

    public static Intent newIntentOnDlownloadComplete(Context context, boolean isHaveMoreClips) {
        Intent intent = new Intent(context, EditEventActivity.class);
        intent.putExtra(ARG_TYPE, TYPE_SERVER_SIDE);
        intent.putExtra(ARG_PARAM_MORE_CLIP, isHaveMoreClips);
        return intent;
    }

    /**
     * The bundle goes in before ARG_TYPE, so an ARG_TYPE carried in the bundle is overwritten with
     * TYPE_SERVER_SIDE.
     */
    public static Intent newIntentOnDlownloadComplete(Context context, Bundle bundle) {
        Intent intent = new Intent(context, EditEventActivity.class);
        intent.putExtras(bundle);
        intent.putExtra(ARG_TYPE, TYPE_SERVER_SIDE);
        return intent;
    }

    /**
     * The downloading flow also takes the else branch of createStartFragment, so it starts on the
     * merging-video screen.
     */
    public static Intent newIntentDownloadingFlow(Context context, String eventUuid) {
        Intent intent = new Intent(context, EditEventActivity.class);
        intent.putExtra(ARG_TYPE, TYPE_DOWNLOADING_FLOW);
        intent.putExtra(ARG_EVENT_UUID, eventUuid);
        return intent;
    }

    @Override
    protected Fragment createStartFragment() {
        // Only TYPE_SERVER_SIDE gets the loading text. TYPE_DOWNLOADING_FLOW and a missing type
        // (-1) both fall to the other call.
        if (getIntent().getIntExtra(ARG_TYPE, -1) == TYPE_SERVER_SIDE) {
            return CloudProgressFragment.newInstance(getString(R.string.str_loading), true, false, true);
        } else {
            return CloudProgressFragment.newInstance(
                    getString(R.string.str_cloud_progress_merging_video), false, true);
        }
    }

    @Override
    public boolean isDownloadingFlow() {
        return getIntent().getIntExtra(ARG_TYPE, -1) == TYPE_DOWNLOADING_FLOW;
    }

    @Override
    public boolean isHaveMoreClips() {
        // editParams is null until setEditParams runs, and then only the intent extra decides the
        // result.
        boolean moreClipsFlag = false;
        if (editParams != null) {
            moreClipsFlag = editParams.isHaveMoreClips;
        }
        boolean isPartHaveMoreClips = getIntent().getBooleanExtra(ARG_PARAM_MORE_CLIP, false);

        // Either source can set the flag. For example, an extra of false with
        // editParams.isHaveMoreClips true gives true.
        return moreClipsFlag || isPartHaveMoreClips;
    }

    @Override
    public void setEditParams(EditParams editParams) {
        this.editParams = editParams;
    }

    @Override
    protected void init() {
        // Must run first, because mPresenter stays null until the component injects it, and
        // setView would then throw.
        initDagger();
        mPresenter.setView(this);
        Lgi.p();
        // setSystemBarTheme requires API M, so the status bar is set up only on M and later and
        // stays at its default below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            // Passing false sets the light-status-bar flag, which draws dark icons that remain
            // visible on the white bar.
            setSystemBarTheme(this, false);
        }
    }

    private void initDagger() {
        // The holder is keyed by this activity's class. If it returns a component of another type,
        // the cast throws ClassCastException.
        EditEventComponent component = (EditEventComponent) FlockApp.getApp(this).getComponentsHolder()
                .getViewComponent(getClass());
        component.inject(this);
    }

    @Override
    public String getEventUuid() {
        return getIntent().getStringExtra(ARG_EVENT_UUID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResumeMainView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPauseMainView();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static final void setSystemBarTheme(final Activity pActivity, final boolean pIsDark) {
        View decorView = pActivity.getWindow().getDecorView();
        int systemUiVisibilityFlags = decorView.getSystemUiVisibility();

        if (pIsDark) {
            systemUiVisibilityFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibilityFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        pActivity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibilityFlags);
    }


    @Override
    public void startOpenFile(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is the one AudioServiceContext.getContext returns for
        // newBase, not newBase itself.
        super.attachBaseContext(AudioServiceContext.getContext(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onMainViewResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before super.onDestroy, while the activity is still intact.
        mPresenter.onMainViewDestroy();
        super.onDestroy();
        // Only a finishing activity releases its component. A recreation, such as after a
        // configuration change, keeps it for the new instance.
        if (isFinishing()) {
            FlockApp.getApp(this).getComponentsHolder().releaseActivityComponent(getClass());
        }
    }
}
