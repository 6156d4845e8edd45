/*
 * Hosts the create-event fragment and serves as the MainView its presenter queries. The static
 * factory methods store reminder or chat-open data as Intent extras, and the getters read the same
 * keys back, so each factory and getter pair must share a key. init() takes the view component
 * from the app's components holder, injects the presenter, binds this activity as its view and
 * registers on EventBus. onDestroy always unregisters, but only on a finishing destroy does it
 * notify the presenter and release the component. Reminder events and activity results are
 * forwarded to the presenter.
 */
package com.meltanor.app.ui.create_event;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.base.events.OnLocalNotifiEvent;
import com.meltanor.app.ui.create_event.di.CreateEventComponent;
import com.meltanor.app.ui.create_event.fragments.CreateEventFragment;
import com.github.torindev.lgi_android.Lgi;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the host for {@link CreateEventFragment}.
 *
 * @see CreateEventFragment
 * @see CreateEventPresenterImpl
 */
public class CreateEventActivity extends BaseActivity
        implements CreateEventContract.MainView {

    /**
     ****************************************************
     ***                ARGUMENTS                     ***
     ****************************************************
     */

    private static final String ARG_REMINDER_CHECK = "com.meltanor.app.ui.create_event.CreateEventActivity.ARG_REMINDER_CHECK";
    /**
     * Each key is prefixed with the full class path, which keeps these extras apart from other
     * classes' extras in the same Intent.
     */
    private static final String ARG_REMINDER_EVENT_UUID = "com.meltanor.app.ui.create_event.CreateEventActivity.ARG_REMINDER_EVENT_UUID";
    private static final String ARG_REMINDER_EVENT_TITLE = "com.meltanor.app.ui.create_event.CreateEventActivity.ARG_REMINDER_EVENT_TITLE";
    private static final String ARG_OPEN_EVENT_LIB_AND_CHAT_EVENT_UUID = "com.meltanor.app.ui.create_event.CreateEventActivity.ARG_OPEN_EVENT_LIB_AND_CHAT_EVENT_UUID";


    /**
     ****************************************************
     ***                Main Fields                   ***
     ****************************************************
     */

    /**
     * The Presenter for CreateEvent logic, that communicate with
     * parent Activity.
     *
     * @see CreateEventContract.Presenter
     */
    @Inject
    CreateEventContract.Presenter mPresenter;


    /**
     ****************************************************
     ***                Public Static                 ***
     ****************************************************
     */

    /**
     * Create an Intent to start CreateEventActivity as a new flow.
     * @param context the context of the caller.
     * @return the Intent for starting Activity.
     */
    public static Intent newIntent(Context context) {
        Lgi.p();
        return new Intent(context, CreateEventActivity.class);
    }

    /**
     * Sets ARG_REMINDER_CHECK to true so isFromReminder() returns true; the uuid and title are
     * read back as given by getEventUuid() and getEventTitle().
     */
    public static Intent newIntentFromReminder(Context context, String eventUuid, String eventTitle){
        Lgi.p();
        Intent intent = new Intent(context, CreateEventActivity.class);
        intent.putExtra(ARG_REMINDER_CHECK, true);
        intent.putExtra(ARG_REMINDER_EVENT_UUID, eventUuid);
        intent.putExtra(ARG_REMINDER_EVENT_TITLE, eventTitle);
        return intent;
    }

    /**
     * Create an Intent to start CreateEventActivity on Enter Event Name part of flow.
     * @param context the context of the caller.
     * @return the Intent for starting Activity.
     */
    public static Intent newIntentStartEventName(Context context) {
        // Builds the same Intent as newIntent, with no extras, so the activity cannot tell the two
        // starts apart.
        Lgi.p();
        return new Intent(context, CreateEventActivity.class);
    }

    /**
     * A null or empty eventUuid makes isNeedToOpenEventLibAndChat() return false, so the chat path
     * runs only for a non-empty uuid.
     */
    public static Intent newIntentOpenEventLibAndChat(Context context, String eventUuid) {
        Lgi.p();
        Intent intent = new Intent(context, CreateEventActivity.class);
        intent.putExtra(ARG_OPEN_EVENT_LIB_AND_CHAT_EVENT_UUID, eventUuid);
        return intent;
    }


    /**
     ****************************************************
     ***                Override Methods              ***
     ****************************************************
     */

    @Override
    protected Fragment createStartFragment() {
        // TODO check if some arguments is needed
        return CreateEventFragment.newInstance();
    }

    @Override
    protected void init() {
        // The component is looked up by this activity's class and cast; a component of another
        // type would throw ClassCastException here.
        CreateEventComponent component = (CreateEventComponent) FlockApp.getApp(this).getComponentsHolder()
                .getViewComponent(getClass());
        // Injection must come before setView, because mPresenter is null until inject assigns it.
        component.inject(this);
        mPresenter.setView(this);

        // Paired with unregister in onDestroy; EventBus rejects a second registration of the same
        // subscriber, so init must run once per instance.
        EventBus.getDefault().register(this);
        Lgi.p();
    }


    /**
     ****************************************************
     ***                    EventBus                  ***
     ****************************************************
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReminderEvent(OnLocalNotifiEvent event){
        // ThreadMode.MAIN delivers the event on the main thread, so the presenter may touch views
        // directly.
        mPresenter.onReminderEvent(event);
    }


    /**
     ****************************************************
     ***                Implement Methods             ***
     ****************************************************
     */

    /**
     * FROM REMINDER
     */

    @Override
    public boolean isFromReminder() {
        // Defaults to false, so an Intent from newIntent or newIntentStartEventName reads as not
        // from a reminder.
        return getIntent().getBooleanExtra(ARG_REMINDER_CHECK, false);
    }

    @Override
    public String getEventUuid() {
        // Returns null unless the Intent came from newIntentFromReminder.
        return getIntent().getStringExtra(ARG_REMINDER_EVENT_UUID);
    }

    @Override
    public String getEventTitle() {
        return getIntent().getStringExtra(ARG_REMINDER_EVENT_TITLE);
    }

    @Override
    public boolean isNeedToOpenEventLibAndChat() {
        String eventUuid = getIntent().getStringExtra(ARG_OPEN_EVENT_LIB_AND_CHAT_EVENT_UUID);
        Lgi.p("eventUuid = " + eventUuid);
        return eventUuid != null && eventUuid.length() > 0;
    }

    @Override
    public String getChatEventUuid() {
        // Returns the raw extra, which may be null or empty; isNeedToOpenEventLibAndChat() tells
        // whether it is usable.
        return getIntent().getStringExtra(ARG_OPEN_EVENT_LIB_AND_CHAT_EVENT_UUID);
    }

    /**
     * FROM CREATE_EVENT_ACTIVITY
     */

    @Override
    public void setResultCode(int code) {
        // Sets only the result code, with no data Intent for the caller.
        setResult(code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the presenter receives every request and result code unfiltered.
        mPresenter.onMainViewResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Lgi.p();

        // Unregistering runs on every destroy, including recreation, so the next instance's init
        // can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // isFinishing() is false when the activity is only being recreated, for example on
        // rotation; then the presenter and component are left alone, and only a final destroy
        // notifies the presenter and releases the component.
        if (isFinishing()) {
            mPresenter.onMainViewDestroy();
            FlockApp.getApp(this).getComponentsHolder()
                    .releaseActivityComponent(getClass());
        }
    }

    // from Fragment
    @Override
    public void performOnBack() {
        // Routes fragment back actions through the same path as the system back button.
        onBackPressed();
    }

    @Override
    public boolean checkCameraPermission() {
        boolean isCameraDenied;
        boolean isMicrophoneDenied;
        isMicrophoneDenied = (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED);
        isCameraDenied = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
        // Despite the method name, true means RECORD_AUDIO or CAMERA is still not granted, and
        // false means both are granted.
        return isCameraDenied || isMicrophoneDenied;
    }

    @Override
    public void makeRequestCameraPermission() {
        // Both permissions are asked for in one request, and code 1024 identifies it in the
        // permission result callback.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1024);
    }
}
