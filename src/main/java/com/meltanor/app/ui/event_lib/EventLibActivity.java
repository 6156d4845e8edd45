/*
 * Hosts the event library screen, starting with EventLibFragment, and acts as the presenter's
 * MainView. Each static factory builds an intent that records one launch mode, plus an event UUID
 * for the chat mode. init reads that mode once, and the presenter later queries it through the
 * is-methods, at most one of which is true. The activity also relays activity results and
 * main-thread reminder events from the EventBus to the presenter, and on a finishing destroy it
 * tells the presenter and frees the injected component.
 */
package com.meltanor.app.ui.event_lib;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.base.events.OnLocalNotifiEvent;
import com.meltanor.app.ui.event_lib.di.EventLibComponent;
import com.meltanor.app.ui.event_lib.fragments.EventLibFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventLibActivity extends BaseActivity implements EventLibContract.MainView {

    private static final String ARG_TYPE = "com.meltanor.app.ui.event_lib.EventLibActivity.ARG_TYPE";

    private static final String ARG_EVENT_UUID = "com.meltanor.app.ui.event_lib.EventLibActivity.ARG_EVENT_UUID";

    /**
     * Launch modes stored under ARG_TYPE. When the extra is missing, init stores the default 0,
     * which matches none of them, so every is-query then returns false.
     */
    private static final int TYPE_CREATE_EVENT = 1;
    private static final int TYPE_BACK_TO_EVENT_LIB = 2;
    private static final int TYPE_BACK_TO_TAKE_PHOTO = 3;
    private static final int TYPE_BUY = 4;
    private static final int TYPE_OPEN_CURRENT_EVENT_SETTINGS = 5;
    private static final int TYPE_OPEN_CHAT = 6;

    @Inject
    EventLibContract.Presenter mPresenter;
    /**
     * Set from the intent in init and changed later only by setTypeEventLib.
     */
    private int mType;


    public static Intent newIntentCreateEventType(Context context) {
        Intent intent = new Intent(context, EventLibActivity.class);
        intent.putExtra(ARG_TYPE, TYPE_CREATE_EVENT);
        return intent;
    }

    public static Intent newIntentOpenChat(Context context, String eventUuid) {
        Intent intent = new Intent(context, EventLibActivity.class);
        intent.putExtra(ARG_TYPE, TYPE_OPEN_CHAT);
        intent.putExtra(ARG_EVENT_UUID, eventUuid);
        return intent;
    }

    public static Intent newIntentOpenPurchaseInstantly(Context context) {
        Intent intent = new Intent(context, EventLibActivity.class);
        intent.putExtra(ARG_TYPE, TYPE_BUY);
        return intent;
    }

    public static Intent newIntentOpenCurrentEventSettings(Context context) {
        Intent intent = new Intent(context, EventLibActivity.class);
        intent.putExtra(ARG_TYPE, TYPE_OPEN_CURRENT_EVENT_SETTINGS);
        return intent;
    }

    public static Intent newIntentBackToEventType(Context context) {
        Intent intent = new Intent(context, EventLibActivity.class);
        intent.putExtra(ARG_TYPE, TYPE_BACK_TO_EVENT_LIB);
        return intent;
    }

    public static Intent newIntentBackToCamType(Context context) {
        Intent intent = new Intent(context, EventLibActivity.class);
        intent.putExtra(ARG_TYPE, TYPE_BACK_TO_TAKE_PHOTO);
        return intent;
    }

    @Override
    protected Fragment createStartFragment() {
        return EventLibFragment.newInstance();
    }

    @Override
    protected void init() {
        ((EventLibComponent) FlockApp.getApp(this)
                .getComponentsHolder()
                .getViewComponent(getClass()))
                .inject(this);

        mPresenter.setView(this);

        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra(ARG_TYPE, 0);
        }

        // Registered after setView so that reminder events reach a presenter that already has this
        // view.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReminderEvent(OnLocalNotifiEvent event) {
        mPresenter.onReminderEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mPresenter.onMainViewResult(requestCode, resultCode, data);
    }

    @Override
    public void performOnBackPressed() {
        // Goes straight to the superclass back handling, so the presenter can choose when the
        // default back action runs.
        super.onBackPressed();
    }

    @Override
    public boolean isCreateEventType() {
        return mType == TYPE_CREATE_EVENT;
    }

    @Override
    public boolean isBackToEventType() {
        return mType == TYPE_BACK_TO_EVENT_LIB;
    }

    @Override
    public boolean isBackToCamType() {
        return mType == TYPE_BACK_TO_TAKE_PHOTO;
    }

    @Override
    public boolean isNeedToOpenPurchaseInstantly() {
        return mType == TYPE_BUY;
    }

    @Override
    public boolean isOpenCurrentEventSettings() {
        return mType == TYPE_OPEN_CURRENT_EVENT_SETTINGS;
    }

    @Override
    public boolean isNeedToOpenChat() {
        return mType == TYPE_OPEN_CHAT;
    }

    @Override
    public String getChatEventUuid() {
        // Read from the launch intent on each call, giving null when the UUID extra is absent, as
        // in every mode except chat.
        return getIntent().getStringExtra(ARG_EVENT_UUID);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // isFinishing is false on destroys that the system will follow with a new instance, such
        // as configuration changes, so the presenter and component are kept for that instance.
        if (isFinishing()) {
            mPresenter.onMainViewDestroy();
            FlockApp.getApp(this)
                    .getComponentsHolder()
                    .releaseActivityComponent(getClass());
        }
    }

    @Override
    public void setTypeEventLib() {
        // Afterwards isCreateEventType returns true and every other mode query returns false.
        mType = TYPE_CREATE_EVENT;
    }
}
