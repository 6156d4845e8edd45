/*
 * Hosts the camera screen and hands its decisions to an injected CamContract.Presenter. Injection
 * happens inside getOrientation, so createStartFragment can use the presenter only if
 * getOrientation has run before it. Both the orientation and the first fragment come from the
 * presenter reading the starting intent. The three factories put 0, 1 or 2 under ARG_MODE for
 * portrait, widescreen or square. Back presses, activity results and the volume-up key are
 * forwarded to the presenter.
 */
package com.meltanor.app.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.camera.di.CamComponent;
import com.github.torindev.lgi_android.Lgi;

import javax.inject.Inject;

public class CamActivity extends BaseActivity implements CamContract.MainView {

    // =========================================
    // DATA
    // =========================================
    @Inject
    CamContract.Presenter mPresenter;

    // =========================================
    // LOGIC
    // =========================================
    @Override
    protected Fragment createStartFragment() {
        // mPresenter is null here unless initDagger has already run through getOrientation.
        return mPresenter.provideStartFragment(getIntent());
    }

    @Override
    protected void init() {}

    @Override
    protected int getOrientation() {
        // Every call to getOrientation injects again and calls setView and initMainView again.
        initDagger();
        return mPresenter.provideOrientation(getIntent());
    }

    @Override
    public void onBackPressed() {
        // The presenter is told first, then the default back handling runs regardless.
        mPresenter.clickBackOnMain();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Lgi.p();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter only after the base class has handled them.
        mPresenter.onMainViewResult(requestCode, resultCode, data);
    }

    // =========================================
    // LOGIC (DAGGER)
    // =========================================
    private void initDagger() {
        // The cast assumes the components holder returns a CamComponent for this activity class.
        CamComponent camComponent = (CamComponent) FlockApp.getApp(this).getComponentsHolder().getViewComponent(getClass());
        camComponent.inject(this);
        mPresenter.setView(this);
        mPresenter.initMainView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The component is released only when the activity is really closing. On a configuration
        // change it is kept for the recreated activity.
        if (isFinishing()) {
            FlockApp.getApp(this).getComponentsHolder().releaseActivityComponent(getClass());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mPresenter != null) {
                mPresenter.clickMediaButton();
            }
            // True is returned even when mPresenter is still null, so volume up never changes the
            // volume on this screen.
            return true;
        }

        // Keys other than volume up go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    // =========================================
    // CREATORS
    // =========================================
    public static Intent newIntentPortrait(Context context) {
        Intent intent = new Intent(context, CamActivity.class);
        // Mode 0 is portrait. Widescreen uses 1 and square uses 2 below.
        intent.putExtra(CamContract.MainView.ARG_MODE, 0);
        return intent;
    }

    public static Intent newIntentWidescreen(Context context) {
        Intent intent = new Intent(context, CamActivity.class);
        intent.putExtra(CamContract.MainView.ARG_MODE, 1);
        return intent;
    }

    public static Intent newIntentSquare(Context context) {
        Intent intent = new Intent(context, CamActivity.class);
        intent.putExtra(CamContract.MainView.ARG_MODE, 2);
        return intent;
    }

}
