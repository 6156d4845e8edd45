/*
 * Launcher activity that builds launch intents with reminder or download-completion flags plus
 * event extras, and reads those extras back through the MainView getters the presenter calls. It
 * forwards resume, pause, activity results, permission results and final destruction to the
 * injected presenter. The presenter comes from a LoginComponent fetched from the app's components
 * holder in init. onDestroy releases that component only when the activity is finishing, not when
 * it is torn down to be recreated.
 */
package com.meltanor.app.ui.login;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.login.di.LoginComponent;
import com.meltanor.app.ui.login.fragments.FirstFragment;
import com.github.torindev.lgi_android.Lgi;

import javax.inject.Inject;

/**
 * The launcher. It hosts the login fragments, starting with {@link FirstFragment}, and hands its
 * launch intent to {@link LoginPresenterImpl}, which routes to the next screen.
 */
public class LoginActivity extends BaseActivity implements LoginContract.MainView {

    /**
     * Extra keys carry the full class name as a prefix so they cannot clash with extras set under
     * shorter keys by other code.
     */
    private static final String ARG_REMINDER_CHECK = "com.meltanor.app.ui.login.LoginActivity.ARG_REMINDER_CHECK";
    private static final String ARG_DOWNLOAD_COMPLETION_CHECK = "com.meltanor.app.ui.login.LoginActivity.ARG_DOWNLOAD_COMPLETION_CHECK";
    private static final String ARG_EVENT_UUID = "com.meltanor.app.ui.login.LoginActivity.ARG_EVENT_UUID";
    private static final String ARG_EVENT_TITLE = "com.meltanor.app.ui.login.LoginActivity.ARG_EVENT_TITLE";
    private static final String ARG_IS_HAVE_MORE_CLIPS = "com.meltanor.app.ui.login.LoginActivity.ARG_IS_HAVE_MORE_CLIPS";

    @Inject
    LoginContract.Presenter mPresenter;

    /**
     * With no extras, every flag getter below returns false and the uuid and title getters return
     * null.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Opened from the reminder notification; the presenter then starts CreateEventActivity for
     * that event.
     */
    public static Intent newIntentFromReminder(Context context, String eventUuid, String eventTitle) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(ARG_REMINDER_CHECK, true);
        intent.putExtra(ARG_EVENT_UUID, eventUuid);
        intent.putExtra(ARG_EVENT_TITLE, eventTitle);
        return intent;
    }

    /**
     * Opened from the download-complete notification; the presenter then continues to the edit
     * of that event.
     */
    public static Intent newIntentDownloadCompletion(Context context, String eventUuid, String eventTitle, boolean isHaveMoreClips) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(ARG_DOWNLOAD_COMPLETION_CHECK, true);
        intent.putExtra(ARG_EVENT_UUID, eventUuid);
        intent.putExtra(ARG_EVENT_TITLE, eventTitle);
        intent.putExtra(ARG_IS_HAVE_MORE_CLIPS, isHaveMoreClips);
        return intent;
    }

    @Override
    protected Fragment createStartFragment() {
        return FirstFragment.newInstance();
    }

    /**
     * Injection must come first, because setView starts the presenter's startup sequence.
     */
    @Override
    protected void init() {
        // The cast requires the holder to return a LoginComponent for this class; any other type
        // throws ClassCastException here.
        LoginComponent component = (LoginComponent) FlockApp.getApp(this).getComponentsHolder()
                .getViewComponent(getClass());
        component.inject(this);
        mPresenter.setView(this);
        Lgi.p();
    }

    @Override
    public boolean isFromReminder() {
        // Defaults to false when the extra is absent, e.g. for an intent from newIntent.
        return getIntent().getBooleanExtra(ARG_REMINDER_CHECK, false);
    }

    @Override
    public boolean isFromDownloadCompletion() {
        return getIntent().getBooleanExtra(ARG_DOWNLOAD_COMPLETION_CHECK, false);
    }

    @Override
    public boolean isHaveMoreClipsDownloadCompletion() {
        return getIntent().getBooleanExtra(ARG_IS_HAVE_MORE_CLIPS, false);
    }

    @Override
    public String getEventUuid() {
        // Null when the intent came from newIntent or a launch without this extra.
        return getIntent().getStringExtra(ARG_EVENT_UUID);
    }

    @Override
    public String getEventTitle() {
        return getIntent().getStringExtra(ARG_EVENT_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume, so the presenter only sees a fully resumed activity.
        mPresenter.onResumeMainView();
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: the presenter hears of the pause before the activity itself pauses.
        mPresenter.onPauseMainView();
        super.onPause();
    }

    /**
     * Image picker, Facebook and Twitter results all go to the presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onMainViewResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        Lgi.p();
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for recreation, e.g. on rotation, so
        // the presenter and its component are kept for the next instance.
        if (isFinishing()) {
            // The presenter is torn down before its component is released from the holder.
            mPresenter.onMainViewDestroy();
            FlockApp.getApp(this).getComponentsHolder()
                    .releaseActivityComponent(getClass());
        }
    }
}
