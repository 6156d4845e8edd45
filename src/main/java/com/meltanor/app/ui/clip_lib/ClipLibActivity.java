/*
 * Hosts the clip library screen. It injects a presenter, gives the presenter itself as MainView,
 * and forwards lifecycle, permission, activity-result, back-key and reminder bus callbacks to it.
 * Static factories record how the screen was opened in intent extras, and the presenter later
 * reads them through isOpenEventNeeded, isShowErrorNeeded and showErrorFromIntent. The presenter
 * calls back into the activity to open the camera in one of three formats or to run the default
 * back handling.
 */
package com.meltanor.app.ui.clip_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.base.events.OnLocalNotifiEvent;
import com.meltanor.app.ui.camera.CamActivity;
import com.meltanor.app.ui.clip_lib.di.ClipLibComponent;
import com.meltanor.app.ui.clip_lib.fragments.ClipLibFragment;
import com.meltanor.app.ui_features.MessageBox;
import com.meltanor.app.utils.AudioServiceContext;
import com.github.torindev.lgi_android.Lgi;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClipLibActivity extends BaseActivity implements ClipLibContract.MainView {
    private static final String ARG_FORMAT =
            "com.meltanor.app.ui.clip_lib.ClipLibActivity.ARG_FORMAT";
    public static Intent newIntent(Context context, String format) {
        Intent i = new Intent(context, ClipLibActivity.class);
        i.putExtra(ARG_FORMAT, format);
        return i;
    }
    public static Intent newIntent(Context context) {
        return new Intent(context, ClipLibActivity.class);
    }

    /**
     * Marks the intent with TYPE_SHOW_ERROR so that isShowErrorNeeded returns true. The code and
     * text stored here are read back only by showErrorFromIntent.
     */
    public static Intent newIntentAndShowError(Context context, String code, String text) {
        Intent intent = new Intent(context, ClipLibActivity.class);
        intent.putExtra(ARG_TYPE_OPEN, TYPE_SHOW_ERROR);
        intent.putExtra(ARG_ERROR_CODE, code);
        intent.putExtra(ARG_ERROR_TEXT, text);
        return intent;
    }

    /**
     * Opening-mode extra. When it is absent, getIntExtra yields -1, which matches neither mode, so
     * isOpenEventNeeded and isShowErrorNeeded both return false.
     */
    private static final String ARG_TYPE_OPEN =
            "com.meltanor.app.ui.clip_lib.ClipLibActivity.ARG_TYPE_OPEN";
    private static final int TYPE_OPEN_EVENT_LIB = 1;
    private static final int TYPE_SHOW_ERROR = 2;
    private static final String ARG_ERROR_CODE =
            "com.meltanor.app.ui.clip_lib.ClipLibActivity.ARG_ERROR_CODE";
    private static final String ARG_ERROR_TEXT =
            "com.meltanor.app.ui.clip_lib.ClipLibActivity.ARG_ERROR_TEXT";
    public static Intent newIntentOpenEventLib(Context context) {
        Intent i = new Intent(context, ClipLibActivity.class);
        i.putExtra(ARG_TYPE_OPEN, TYPE_OPEN_EVENT_LIB);
        return i;
    }

    /**
     * Copies every entry of the bundle into the intent. If the bundle holds ARG_TYPE_OPEN, that
     * value decides the opening mode just as the other factories do.
     */
    public static Intent newIntentShare(Context context, Bundle extras) {
        Intent i = new Intent(context, ClipLibActivity.class);
        i.putExtras(extras);
        return i;
    }

    @Inject ClipLibContract.Presenter mPresenter;

    @Override protected Fragment createStartFragment() {
        return ClipLibFragment.newInstance();
    }

    /**
     * Injection must come first because mPresenter stays null until inject runs. setView must come
     * before initMainView so the presenter already has its view.
     */
    @Override protected void init() {
        ((ClipLibComponent) FlockApp.getApp(getActivity())
                .getComponentsHolder()
                .getViewComponent(getActivity().getClass()))
                .inject(this);
        mPresenter.setView(this);
        mPresenter.initMainView();

        // setSystemBarTheme requires API 23, hence the guard. Passing false sets the
        // light-status-bar flag, so status icons draw dark on the white bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            setSystemBarTheme(this, false);
        }
        // Undone in onDestroy. Without that, the bus would keep a reference to the destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReminderEvent(OnLocalNotifiEvent event){
        mPresenter.onReminderEvent(event);
    }

    /**
     * Only the light-status-bar bit changes and all other flags are kept. With flags 0, pIsDark
     * false yields SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and pIsDark true then clears it back to 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static final void setSystemBarTheme( final Activity pActivity, final boolean pIsDark)
    {
        // Fetch the current flags.
        final int lFlags = pActivity.getWindow().getDecorView().getSystemUiVisibility();
        // Update the SystemUiVisibility dependening on whether we want a Light or Dark theme.
        pActivity.getWindow().getDecorView().setSystemUiVisibility(pIsDark ? (lFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
    }


    @Override public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onMainViewResult(requestCode, resultCode, data);
    }

    @Override public boolean isOpenEventNeeded() {
        return getIntent().getIntExtra(ARG_TYPE_OPEN, -1) == TYPE_OPEN_EVENT_LIB;
    }

    @Override public boolean isShowErrorNeeded() {
        return getIntent().getIntExtra(ARG_TYPE_OPEN, -1) == TYPE_SHOW_ERROR;
    }

    @Override public void showErrorFromIntent() {
        MessageBox.showError(this, getIntent().getStringExtra(ARG_ERROR_CODE),
                getIntent().getStringExtra(ARG_ERROR_TEXT));
    }

    /**
     * The presenter is told before super.onResume runs, and onPause keeps the same order.
     */
    @Override protected void onResume() {
        Lgi.p();

        mPresenter.onResumeMainView();

        super.onResume();
    }

    @Override protected void onPause() {
        Lgi.p();

        mPresenter.onPauseMainView();

        super.onPause();
    }

    @Override public void performOnBack() {
        onBackPressed();
    }

    /**
     * The back key goes to the presenter instead of being handled here. The screen only closes
     * when the presenter calls performOnBackPressed.
     */
    @Override public void onBackPressed() {
        mPresenter.onBackPressed();
    }

    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AudioServiceContext.getContext(newBase));
    }

    @Override public void performOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * The bus is unregistered before the presenter learns of destruction, so this activity
     * delivers no more reminders to it. The component is released only when isFinishing is true,
     * so a recreation such as rotation keeps it.
     */
    @Override
    protected void onDestroy() {
        Lgi.p();

        EventBus.getDefault().unregister(this);
        mPresenter.onMainViewDestroy();

        super.onDestroy();

        if (isFinishing())
            FlockApp.getApp(this).getComponentsHolder()
                    .releaseActivityComponent(getClass());
    }

    /**
     * All three camera launchers use request code 16, so the results the presenter receives cannot
     * be told apart by code alone.
     */
    @Override public void openCameraPortrait() {
        startActivityForResult(CamActivity.newIntentPortrait(this), 16);
    }

    @Override public void openCameraWidescreen() {
        startActivityForResult(CamActivity.newIntentWidescreen(this),
                16);
    }

    @Override public void openCameraSquare() {
        startActivityForResult(CamActivity.newIntentSquare(this), 16);
    }
}
