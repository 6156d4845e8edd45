/*
 * Abstract base screen that hosts one fragment container and carries out the shared view contract
 * for its subclasses: progress overlays, dialogs, fragment transactions, activity results, sharing
 * and a tutorial showcase overlay. onCreate requests the orientation, inflates the layout, binds
 * the overlay views, calls the subclass init() and adds the start fragment only when the container
 * is empty. While the screen is resumed, two broadcast receivers turn reminder and
 * download-complete broadcasts into EventBus events. Each showcase method waits until its target
 * view has a nonzero size, finds the target's position relative to the root minus the status bar
 * height, cuts a hole in the showcase view and may place a text bubble beside it. finishShowCase
 * hides everything and posts a finish event, and the back key closes an open showcase before it
 * leaves the screen.
 */
package com.meltanor.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.meltanor.app.R;
import com.meltanor.app.base.events.OnFinishShowCaseEvent;
import com.meltanor.app.base.events.OnLocalNotifiEvent;
import com.meltanor.app.firebase.events.OnFinishDownloadMovieParts;
import com.meltanor.app.ui_features.MessageBox;
import com.meltanor.app.ui_features.custom_views.ShowCaseView;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses must supply init() and createStartFragment(), and may override getLayoutId,
 * getOrientation and getContainerId. A custom layout must contain every id looked up in onCreate
 * and the container id, because the bound views are used later without null checks.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseContract.BaseMainView {

    //----------------------------------------------------------------------------------------------
    // Views
    //----------------------------------------------------------------------------------------------
    private RelativeLayout mRelMainPbContainer;
    /**
     * Overlay for the indeterminate progress mode, whose text goes into mTvPbLabelOne; it sits
     * inside mRelMainPbContainer.
     */
    private RelativeLayout mRelPbContainer;
    /**
     * Overlay for the determinate progress mode, paired with mTvPbLabelTwo and mPbWithProgress. At
     * most one of the two modes is made visible at a time.
     */
    private RelativeLayout mRelPbContainerWithProgress;
    private TextView mTvPbLabelOne;
    private TextView mTvPbLabelTwo;
    private ProgressBar mPbWithProgress;
    /**
     * Full-screen holder for the tip bubbles. Its visibility is one of the two flags checked by
     * isShowcaseActive, and it also takes the click listener while a tip is shown.
     */
    RelativeLayout mRelTipsContainer;
    /**
     * Overlay view that draws the round or rectangular hole around the highlighted target.
     */
    ShowCaseView mShowcaseView;
    /**
     * Container that is faded in when a showcase starts; its visibility is the second flag checked
     * by isShowcaseActive.
     */
    RelativeLayout mRelShowcaseContainer;

    //----------------------------------------------------------------------------------------------
    // Class Variables
    //----------------------------------------------------------------------------------------------
    private BroadcastReceiver mLocalNotifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs only while the activity is resumed and turns the reminder broadcast into an
            // OnLocalNotifiEvent on the default EventBus, so subscribers can react on screen.
            Lgi.p("Application is on foreground");
            // The result code is only carried along by an ordered broadcast. There,
            // RESULT_CANCELED reaches later receivers and the sender's final result receiver.
            setResultCode(Activity.RESULT_CANCELED);
            String eventUuid = intent.getStringExtra("com.meltanor.app.reminder.ARG_EVENT_UUID");
            String eventTitle = intent.getStringExtra("com.meltanor.app.reminder.ARG_EVENT_TITLE");
            // A missing string extra arrives as null, and a missing creation time arrives as 0.
            long whenCreated = intent.getLongExtra("com.meltanor.app.reminder.ARG_EVENT_WHEN_CREATED_MS", 0);
            Lgi.p("(LOCAL) Broadcast, event uuid: " + eventUuid);
            EventBus.getDefault().post(new OnLocalNotifiEvent(eventUuid, eventTitle, whenCreated));
        }
    };

    private BroadcastReceiver mLocalDownloadEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Turns the download-complete broadcast into an OnFinishDownloadMovieParts event. As
            // with the reminder receiver, the result is set to canceled for ordered broadcasts.
            Lgi.p("Application is on foreground");
            setResultCode(Activity.RESULT_CANCELED);
            String eventUuid = intent.getStringExtra("com.meltanor.app.network.ARG_EVENT_UUID");
            String eventTitle = intent.getStringExtra("com.meltanor.app.network.ARG_EVENT_TITLE");
            // A missing flag counts as false, which means no further clips.
            boolean isHaveMoreClips = intent.getBooleanExtra("com.meltanor.app.network.ARG_IS_HAVE_MORE_CLIPS",
                    false);
            Lgi.p("(LOCAL) (mLocalDownloadEndReceiver) Broadcast, event uuid: " + eventUuid);
            EventBus.getDefault().post(new OnFinishDownloadMovieParts(eventUuid, eventTitle,
                    isHaveMoreClips));
        }
    };

    /**
     * Guards the two-argument showDialogOk so that only one such dialog is open at a time. Either
     * dialog callback resets it, so the next call can show a dialog again.
     */
    private boolean mDialogSimpleIsShowed = false;

    //----------------------------------------------------------------------------------------------
    // Abstract Methods
    //----------------------------------------------------------------------------------------------
    protected abstract void init();
    /**
     * Called from onCreate only when the container holds no fragment yet, so it is not called
     * again after a recreation that restores the fragment.
     */
    protected abstract Fragment createStartFragment();

    //----------------------------------------------------------------------------------------------
    // Lifecycle Methods
    //----------------------------------------------------------------------------------------------
    @Override protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so both receivers exist only between resume
        // and pause.
        unregisterNotifyLocalReceiver();
    }

    @Override protected void onResume() {
        super.onResume();
        registerNotifyLocalReceiver();
    }

    private void registerNotifyLocalReceiver() {
        IntentFilter filter = new IntentFilter("com.meltanor.app.reminder.SHOW_NOTIFICATION");
        // Only senders holding the "com.meltanor.app.alert.PRIVATE" permission can reach these
        // receivers. They are registered in onResume and removed in onPause, so only the resumed
        // activity gets the broadcasts.
        registerReceiver(mLocalNotifiReceiver, filter, "com.meltanor.app.alert.PRIVATE", null);
        // The download-complete action goes to its own receiver and needs the same permission as
        // the reminder action.
        IntentFilter filterDownloadEnd = new IntentFilter("com.meltanor.app.network.ACTION_DOWNLOAD_COMPLETE");
        registerReceiver(mLocalDownloadEndReceiver, filterDownloadEnd, "com.meltanor.app.alert.PRIVATE", null);

    }

    private void unregisterNotifyLocalReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch logs the error instead of letting it crash onPause.
        try {
            unregisterReceiver(mLocalNotifiReceiver);
            unregisterReceiver(mLocalDownloadEndReceiver);
        } catch (Throwable t) {
            Lgi.p();
            Lgi.err(t.getMessage(), t);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation comes from the overridable getOrientation, which is portrait by default, and
        // is requested before the content view is set.
        setRequestedOrientation(getOrientation());
        super.onCreate(savedInstanceState);
        // Every findViewById below must resolve in this layout, because the overlay methods use
        // the results directly.
        setContentView(getLayoutId());
        mRelMainPbContainer = (RelativeLayout) findViewById(R.id.rel_main_bps_container);
        mRelPbContainer = (RelativeLayout) findViewById(R.id.rel_main_pb);
        mRelPbContainerWithProgress = (RelativeLayout) findViewById(R.id.rel_main_pb_with_progress);
        mTvPbLabelOne = (TextView) findViewById(R.id.tv_pb_label1);
        mTvPbLabelTwo = (TextView) findViewById(R.id.tv_pb_label2);
        mPbWithProgress = (ProgressBar) findViewById(R.id.pb_main_with_progress);
        mRelTipsContainer = (RelativeLayout) findViewById(R.id.rel_tips_container);
        mShowcaseView = (ShowCaseView) findViewById(R.id.showcase_view);
        mRelShowcaseContainer = (RelativeLayout) findViewById(R.id.rel_showcase_container);
        // init runs after the overlay views are bound and before the start fragment is added.
        // Subclass setup can therefore use the overlays but cannot expect a fragment to exist yet.
        init();
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation, the FragmentManager restores the previous fragment into the
        // container. The empty check keeps a second start fragment from being stacked on top.
        if (fm.findFragmentById(getContainerId()) == null) {
            Fragment fragment = createStartFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(getContainerId(), fragment).commit();
        }
    }

    //----------------------------------------------------------------------------------------------
    // INTERFACE FUNCTIONS
    //----------------------------------------------------------------------------------------------
    @Override public void startViewForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps a text/plain ACTION_SEND in a chooser titled titleToShare. The result comes back to
     * onActivityResult under requestCode.
     */
    @Override public void shareText(String titleToShare, String textToShare, int requestCode) {
        Lgi.p("shareText: " + textToShare);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        startActivityForResult(Intent.createChooser(sendIntent, titleToShare), requestCode);
    }

    /**
     * Showcase variant with no target: it shows the tips container and fades in the showcase
     * container, and no hole is drawn.
     */
    @Override public void startShowCase(GraphicUtils.AnimListener animListener) {
        mRelTipsContainer.setVisibility(View.VISIBLE);
        GraphicUtils.fadeInView(mRelShowcaseContainer, this, animListener);
    }

    @Override
    public void startShowCase(final View targetView, final int cornerRadius, final HoleShape holeShape,
            final GraphicUtils.AnimListener animListener) {
        mRelTipsContainer.setVisibility(View.VISIBLE);
        // A view with zero width or height has not been laid out yet, so its position is unknown.
        // The listener waits for the first layout pass that gives a positive size, runs once, then
        // removes itself.
        if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
            continueStartShowCase(targetView, cornerRadius, holeShape, animListener);
        } else {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
                                continueStartShowCase(targetView, cornerRadius, holeShape, animListener);
                                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }

    /**
     * Starts the fade first, then measures and draws the hole 50 ms later on the calling thread's
     * looper. The target's position is therefore read after that delay.
     */
    private void continueStartShowCase(View targetView, int cornerRadius, HoleShape holeShape,
            GraphicUtils.AnimListener animListener) {
        GraphicUtils.fadeInView(mRelShowcaseContainer, this, animListener);
        final View finalView = targetView;
        final BaseActivity finalActivity = this;
        final HoleShape finalHoleShape = holeShape;
        final int finalCornerRadius = cornerRadius;
        new Handler().postDelayed(() -> {
            int[] targetViewCoordinate = new int[2];

            // getting status bar height
            int statusBarHeight = 0;
            // The platform dimen status_bar_height is looked up by name. If it is not found, the
            // id is 0 and no offset is subtracted.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);

            // fixing status bar because all coordinates refers without status bar (for FULL SCREEN)
            targetViewCoordinate[0] = Math.round(finalActivity.getRelativeLeft(finalView));
            // Example: a target whose ancestor tops add up to 300 px, with a 72 px status bar,
            // gets y = 228.
            targetViewCoordinate[1] = Math.round(finalActivity.getRelativeTop(finalView) - statusBarHeight);
            Lgi.p("targetView.x = " + targetViewCoordinate[0]);
            Lgi.p("targetView.y = " + targetViewCoordinate[1]);
            Lgi.p("targetView.width = " + finalView.getWidth());
            Lgi.p("targetView.height = " + finalView.getHeight());

            switch (finalHoleShape) {
                case CIRCLE:
                    // The radius is half the width, and both center coordinates are offset by it,
                    // so the circle fits a square target. Example: width 96 at (40, 228) gives
                    // center (88, 276) and radius 48.
                    int radius =  finalView.getWidth() / 2;
                    int centerX = targetViewCoordinate[0] + radius;
                    int centerY = targetViewCoordinate[1] + radius;
                    finalActivity.mShowcaseView.drawRoundHole( centerX, centerY, radius);
                    break;
                case RECT:
                    // The rectangle spans from the target's top-left corner to its bottom-right
                    // corner using cornerRadius, and the view is invalidated so it redraws. The
                    // default branch does the same for any other shape, while NONE draws nothing.
                    finalActivity.mShowcaseView.drawRectHole(targetViewCoordinate[0],
                            targetViewCoordinate[1],
                            targetViewCoordinate[0] + finalView.getWidth(),
                            targetViewCoordinate[1] + finalView.getHeight(),
                            finalCornerRadius);
                    finalActivity.mShowcaseView.invalidate();
                    break;
                case NONE:
                    break;
                default:
                    finalActivity.mShowcaseView.drawRectHole(targetViewCoordinate[0],
                            targetViewCoordinate[1],
                            targetViewCoordinate[0] + finalView.getWidth(),
                            targetViewCoordinate[1] + finalView.getHeight(),
                            finalCornerRadius);
                    finalActivity.mShowcaseView.invalidate();

            }
        }, 50);

    }

    @Override public void resetTips() {
        // Removes every bubble and calls justFade on the showcase view, but leaves both containers
        // visible. finishShowCase is what hides them.
        mRelTipsContainer.removeAllViews();
        mShowcaseView.justFade();

    }

    /**
     * The defaults are cornerRadius 0, bubble ABOVE and a rectangular hole.
     */
    @Override public void generateShowCase(View targetView, String message, View.OnClickListener listener) {
        generateShowCase(targetView, message, 0, BubblePosition.ABOVE, listener);
    }

    /**
     * Picks the hole shape from the bubble position: NONE for CENTER_WITHOUT_ARROW, because that
     * bubble sits over the target, and RECT for all other positions. It then uses the same
     * wait-for-layout pattern before building the bubble.
     */
    @Override public void generateShowCase(View targetView, String message, int cornerRadius,
            BubblePosition bubblePosition, View.OnClickListener listener) {
        if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
            HoleShape defaultHoleShape = HoleShape.RECT;
            if (bubblePosition.equals(BubblePosition.CENTER_WITHOUT_ARROW))
                defaultHoleShape = HoleShape.NONE;
            continueShowcaseFlow(targetView, message, cornerRadius, bubblePosition, defaultHoleShape, listener);
        } else {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
                                HoleShape defaultHoleShape = HoleShape.RECT;
                                if (bubblePosition.equals(BubblePosition.CENTER_WITHOUT_ARROW))
                                    defaultHoleShape = HoleShape.NONE;
                                continueShowcaseFlow(targetView, message, cornerRadius, bubblePosition, defaultHoleShape, listener);
                                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }

    /**
     * Overload where the caller chooses the hole shape directly instead of having it derived from
     * bubblePosition.
     */
    @Override public void generateShowCase(final View targetView, final String message,
            final int cornerRadius, final BubblePosition bubblePosition, final HoleShape holeShape,
            final View.OnClickListener listener) {
        if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
            continueShowcaseFlow(targetView, message, cornerRadius, bubblePosition, holeShape, listener);
        } else {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
                                continueShowcaseFlow(targetView, message, cornerRadius, bubblePosition,
                                        holeShape, listener);
                                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }

    /**
     * Builds one tip: it inflates a bubble for the position, adds it to the tips container and,
     * once the bubble is measured, places it, draws the hole, wires clicks and animates it in.
     * Placement must wait for the bubble's own layout, because ABOVE needs the bubble height and
     * centering needs the body width.
     */
    private void continueShowcaseFlow(View targetView, String message, int cornerRadius,
            BubblePosition bubblePosition, HoleShape holeShape,
            View.OnClickListener listener) {
        // Create Bubble
        if (message == null) message = "";
        // getConfiguredBubble uses the under layout for UNDER and the above layout for every other
        // position.
        final View viewWholeBubble = getConfiguredBubble(message, bubblePosition);
        // The bubble is added before its listener is registered, which is what triggers the layout
        // pass the listener waits for.
        mRelTipsContainer.addView(viewWholeBubble);
        final RelativeLayout bodyBubble = (RelativeLayout) viewWholeBubble.findViewById(R.id.rel_bubble_body);
        final ImageView ivBubbleTail = (ImageView) viewWholeBubble.findViewById(R.id.iv_bubble_bottom_tail);

        // know SCREEN dimension, so we will place Bubble into view according target view, but inside screen
        final int screenWidth = LgiUtils.screenWidth(this);
        // Horizontal placement uses the screen width and this 4 dp margin to keep the bubble body
        // inside the screen.
        final int bubbleToScreenPadding = LgiUtils.dpToPx(this, 4);

        // creating listener to get calculated SIZE of this view "viewWholeBubble"
        viewWholeBubble.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Both sizes must be positive before placement. A pass in which the bubble
                        // is still unmeasured is ignored, and the listener stays registered.
                        if (viewWholeBubble.getWidth() > 0 && viewWholeBubble.getHeight() > 0) {
                            int[] targetViewCoordinate = new int[2];
                            // getting status bar height
                            int statusBarHeight = 0;
                            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                            if (resourceId > 0)
                                statusBarHeight = getResources().getDimensionPixelSize(resourceId);

                            // fixing status bar because all coordinates refers without status bar (for FULL SCREEN)
                            targetViewCoordinate[0] = Math.round(getRelativeLeft(targetView));
                            targetViewCoordinate[1] = Math.round(getRelativeTop(targetView) - statusBarHeight);
                            Lgi.p("targetView.x = " + targetViewCoordinate[0]);
                            Lgi.p("targetView.y = " + targetViewCoordinate[1]);
                            Lgi.p("targetView.width = " + targetView.getWidth());
                            Lgi.p("targetView.height = " + targetView.getHeight());
                            // calculating Bubble vertical place
                            int y = 0;
                            // Example with target y 228, target height 96 and bubble height 150:
                            // CENTER gives y 276, UNDER gives 324, and ABOVE or default gives 78.
                            // CENTER_WITHOUT_ARROW gives 276 and hides the tail.
                            switch (bubblePosition) {
                                case CENTER:
                                    y = targetViewCoordinate[1] + targetView.getHeight()/2;
                                    break;
                                case UNDER:
                                    y = targetViewCoordinate[1] + targetView.getHeight();
                                    break;
                                case ABOVE:
                                    y = targetViewCoordinate[1] - viewWholeBubble.getHeight();
                                    break;
                                case CENTER_WITHOUT_ARROW:
                                    // INVISIBLE hides the tail but keeps its space in the bubble's
                                    // layout.
                                    ivBubbleTail.setVisibility(View.INVISIBLE);
                                    y = targetViewCoordinate[1] + targetView.getHeight()/2;
                                    break;
                                default:
                                    y = targetViewCoordinate[1] - viewWholeBubble.getHeight();
                            }
                            // The whole bubble is pinned at x 0, so horizontal placement is done
                            // on the body and the tail inside it.
                            viewWholeBubble.setX(0);
                            viewWholeBubble.setY(y);
                            // calculating Bubble horizontal place
                            int x = targetViewCoordinate[0];
                            // The body is first centered on the target. Example: target x 40,
                            // width 96, body 300 gives 40 + 48 - 150 = -62. That is negative, so
                            // xBody becomes 40 plus the padding.
                            int xBody = targetViewCoordinate[0] + targetView.getWidth() / 2
                                    - bodyBubble.getWidth() / 2;

                            if (xBody < 0) {
                                // check also for real screen position
                                xBody = targetViewCoordinate[0] + bubbleToScreenPadding;
                            } else if ( (xBody + bodyBubble.getWidth()) > screenWidth) {
                                // Right-edge case: screen 1080, target x 980, width 96, body 300.
                                // Centering gives 878, and 878 + 300 overflows, so the body's
                                // right edge is aligned with the target's right edge minus the
                                // padding: 980 + 96 - 300 - pad.
                                xBody = targetViewCoordinate[0] + targetView.getWidth()  -
                                        bodyBubble.getWidth() - bubbleToScreenPadding;
                            }

                            // The horizontal position of this view relative to its left position, in pixels.
                            bodyBubble.setX(xBody);
                            // Calculating Bubble VERTICAL BOTTOM TAIL place
                            int xtail = targetViewCoordinate[0] + targetView.getWidth() / 2
                                    - ivBubbleTail.getWidth() / 2;
                            // The tail stays centered on the target whatever clamping moved the
                            // body. Example: target x 40, width 96, tail width 48 gives x 64.
                            ivBubbleTail.setX(xtail);
                            //------------------------------------------------------------------------------
                            // DRAWING HOLE ON SHOWCASE
                            //------------------------------------------------------------------------------
                            switch (holeShape) {
                                // The hole geometry matches continueStartShowCase: a circle sized
                                // from the target width, or a rectangle with cornerRadius for RECT
                                // and any unlisted shape.
                                case CIRCLE:
                                    int radius =  targetView.getWidth() / 2;
                                    int centerX = targetViewCoordinate[0] + radius;
                                    int centerY = targetViewCoordinate[1] + radius;
                                    mShowcaseView.drawRoundHole( centerX, centerY, radius);
                                    break;
                                case RECT:
                                    mShowcaseView.drawRectHole(targetViewCoordinate[0],
                                            targetViewCoordinate[1],
                                            targetViewCoordinate[0] + targetView.getWidth(),
                                            targetViewCoordinate[1] + targetView.getHeight(),
                                            cornerRadius);
                                    break;
                                case NONE:
                                    break;
                                default:
                                    mShowcaseView.drawRectHole(targetViewCoordinate[0],
                                            targetViewCoordinate[1],
                                            targetViewCoordinate[0] + targetView.getWidth(),
                                            targetViewCoordinate[1] + targetView.getHeight(),
                                            cornerRadius);

                            }
                            //------------------------------------------------------------------------------
                            // setting listener
                            //------------------------------------------------------------------------------
                            viewWholeBubble.setOnClickListener(listener);
                            // The listener goes on both the bubble and the full-screen tips
                            // container, so a tap anywhere in the tips area triggers it.
                            mRelTipsContainer.setOnClickListener(listener);
                            //------------------------------------------------------------------------------
                            // SHOWING bubble with ANIMATION
                            //------------------------------------------------------------------------------
                            RelativeLayout parentLayout = viewWholeBubble.findViewById(R.id.rel_bubble_parent);
                            RelativeLayout mainBubbleLayout = viewWholeBubble.findViewById(R.id.rel_bubble_body);
                            // The body is shown while its parent is set to GONE, keeping the
                            // bubble hidden until the GraphicUtils animation chosen below runs on
                            // the parent.
                            mainBubbleLayout.setVisibility(View.VISIBLE);
                            parentLayout.setVisibility(View.GONE);
                            //------------------------------------------------------------------------------
                            // TOUCHING to re-flow view, it's done
                            //------------------------------------------------------------------------------
                            targetView.setVisibility(View.VISIBLE);
                            // Centered bubbles without an arrow fade in, UNDER uses
                            // showUpViceVersaView, and ABOVE, CENTER and any other position use
                            // showUpView.
                            switch (bubblePosition) {
                                case CENTER_WITHOUT_ARROW:
                                    GraphicUtils.fadeInView(parentLayout,
                                            BaseActivity.this, null);
                                    break;
                                case UNDER:
                                    GraphicUtils.showUpViceVersaView(parentLayout,
                                            BaseActivity.this, null);
                                    break;
                                case ABOVE:
                                default:
                                    GraphicUtils.showUpView(parentLayout,
                                            BaseActivity.this, null);
                            }
                            // I am doing it because I don't need listener anymore
                            viewWholeBubble.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * Draws only a hole around the target, with no bubble, after the same wait-for-layout check as
     * the other showcase entry points.
     */
    @Override
    public void generateHighlights(final View targetView, final int cornerRadius,
            final HoleShape holeShape, final View.OnClickListener listener) {
        if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
            continueHighlights(targetView, cornerRadius, holeShape, listener);
        } else {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
                                continueHighlights(targetView, cornerRadius, holeShape, listener);
                                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });

        }
    }

    /**
     * Unlike continueStartShowCase, this computes and draws at once, with no fade or delay, and
     * leaves the visibility of both containers as it is.
     */
    private void continueHighlights(View targetView, int cornerRadius, HoleShape holeShape,
            View.OnClickListener listener) {
        int[] targetViewCoordinate = new int[2];
        // getting status bar height
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        // fixing status bar because all coordinates refers without status bar (for FULL SCREEN)
        targetViewCoordinate[0] = Math.round(getRelativeLeft(targetView));
        targetViewCoordinate[1] = Math.round(getRelativeTop(targetView) - statusBarHeight);
        Lgi.p("targetView.x = " + targetViewCoordinate[0]);
        Lgi.p("targetView.y = " + targetViewCoordinate[1]);
        Lgi.p("targetView.width = " + targetView.getWidth());
        Lgi.p("targetView.height = " + targetView.getHeight());
        switch (holeShape) {
            case CIRCLE:
                int radius =  targetView.getWidth() / 2;
                int centerX = targetViewCoordinate[0] + radius;
                int centerY = targetViewCoordinate[1] + radius;
                mShowcaseView.drawRoundHole( centerX, centerY, radius);
                break;
            case RECT:
                mShowcaseView.drawRectHole(targetViewCoordinate[0],
                        targetViewCoordinate[1],
                        targetViewCoordinate[0] + targetView.getWidth(),
                        targetViewCoordinate[1] + targetView.getHeight(),
                        cornerRadius);
                break;
            case NONE:
                break;
            default:
                mShowcaseView.drawRectHole(targetViewCoordinate[0],
                        targetViewCoordinate[1],
                        targetViewCoordinate[0] + targetView.getWidth(),
                        targetViewCoordinate[1] + targetView.getHeight(),
                        cornerRadius);

        }

        // Only the tips container receives the listener here, since no bubble exists.
        mRelTipsContainer.setOnClickListener(listener);
    }

    /**
     * The view is inflated with a null parent, so it takes its layout params when
     * continueShowcaseFlow adds it to the tips container. The label is set from message, which the
     * caller has already turned from null into an empty string.
     */
    private View getConfiguredBubble(String message, BubblePosition bubblePosition) {
        View root = null;
        switch (bubblePosition) {
            case UNDER: root = getLayoutInflater().inflate(R.layout.bubble_tip_under_type1, null);
                break;
            case CENTER:
            case CENTER_WITHOUT_ARROW:
            case ABOVE:
            default: root = getLayoutInflater().inflate(R.layout.bubble_tip_above_type1, null);
        }
        TextView mTv = (TextView) root.findViewById(R.id.tv_bubble_label1);
        mTv.setText(message);
        return root;
    }

    // getting relative x,y
    private int getRelativeLeft(View myView) {
        // Adds getLeft of the view and of each ancestor, recursing until the parent is the root
        // view. Example: left 16 inside a parent at 24 whose parent is the root gives 40. Only
        // layout positions are summed, so scroll offsets and translations are not included.
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    private int getRelativeTop(View myView) {
        // Same recursion for tops. Callers subtract the status bar height from this sum.
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    @Override public boolean isShowcaseActive() {
        // Either container being visible counts as an active showcase; this check drives the
        // back-key handling.
        if (mRelTipsContainer.getVisibility() == View.VISIBLE
                || mRelShowcaseContainer.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    @Override public void onBackPressed() {
        // While a showcase is open, back closes it and does not leave the screen.
        if (isShowcaseActive()) {
            finishShowCase();
        } else {
            super.onBackPressed();
        }
    }

    @Override public void finishShowCase() {
        // resetTips clears the bubbles, then both containers are hidden, and only then is
        // OnFinishShowCaseEvent posted, so subscribers see the showcase already gone.
        resetTips();
        mRelTipsContainer.setVisibility(View.GONE);
        mRelShowcaseContainer.setVisibility(View.GONE);
        EventBus.getDefault().post(new OnFinishShowCaseEvent());
    }

    @Override public void setResultOnView(int result) {
        setResult(result);
    }

    @Override public void setResultOnView(int result, Intent data) {
        setResult(result, data);
    }

    @Override public void showProgress(String message) {
        // Switches to the indeterminate mode: the outer container is shown, the determinate
        // container is hidden and the message goes into label one.
        mRelMainPbContainer.setVisibility(View.VISIBLE);
        mRelPbContainerWithProgress.setVisibility(View.GONE);
        mTvPbLabelOne.setText(message);
        mRelPbContainer.setVisibility(View.VISIBLE);
    }

    @Override public void showProgress(int resMessage, int progress) {
        mRelMainPbContainer.setVisibility(View.VISIBLE);
        mRelPbContainer.setVisibility(View.GONE);
        mTvPbLabelTwo.setText(getString(resMessage));
        // The value is passed straight to the bar, so its meaning follows the bar's max, which is
        // 100 unless the layout sets another.
        mPbWithProgress.setProgress(progress);
        mRelPbContainerWithProgress.setVisibility(View.VISIBLE);
    }

    @Override public void showProgress(int resMessage) {
        showProgress(getString(resMessage));
    }

    @Override public void hideProgress() {
        // Hides both modes and the outer container, whichever was shown.
        mRelPbContainer.setVisibility(View.GONE);
        mRelPbContainerWithProgress.setVisibility(View.GONE);
        mRelMainPbContainer.setVisibility(View.GONE);
    }

    //------------------------------------------------------------------------------
    // Show Dialogs
    //------------------------------------------------------------------------------
    @Override public void showDialogOk(String title, String message) {
        // If a guarded dialog is already open, the call is dropped silently, and this message is
        // not queued for later.
        if (!mDialogSimpleIsShowed) {
            mDialogSimpleIsShowed = true;
            MessageBox.showSimpleOnlyOk(this, title, message, new MessageBox.DialogListener() {
                @Override public void onConfirm() {
                    mDialogSimpleIsShowed = false;
                }

                @Override public void onCancel() {
                    mDialogSimpleIsShowed = false;
                }
            });
        }
    }

    @Override
    public void showDialogOk(String title, String message, final BaseContract.DialogOkListener listener) {
        // This variant is not guarded by mDialogSimpleIsShowed, and cancelling the dialog does not
        // reach the caller's listener.
        MessageBox.showSimpleOnlyOk(this, title, message, new MessageBox.DialogListener() {
            @Override public void onConfirm() {
                listener.onConfirm();
            }

            @Override public void onCancel() {

            }
        });
    }

    @Override public void showDialogOkCancel(String message, final BaseContract.DialogListener listener) {
        // Maps the message box callbacks onto the contract: confirm goes to onOk and cancel to
        // onCancel. The two titled overloads below do the same with custom title and button texts.
        MessageBox.showSimpleYesNo(this, message, new MessageBox.DialogListener() {
            @Override public void onConfirm() {
                listener.onOk();
            }

            @Override public void onCancel() {
                listener.onCancel();
            }
        });
    }

    @Override public void showDialogOkCancel(String title, String body, String okText, String cancelText,
            final BaseContract.DialogListener listener) {
        MessageBox.showYesNoWithTitle(this, title, body, okText, cancelText, new MessageBox.DialogListener() {
            @Override public void onConfirm() {
                listener.onOk();
            }

            @Override public void onCancel() {
                listener.onCancel();
            }
        });
    }

    @Override public void showDialogOkCancelType2(String title, String okText, String cancelText,
            final BaseContract.DialogListener listener) {
        MessageBox.showYesNoWithTitleType2(this, title, okText, cancelText, new MessageBox.DialogListener() {
            @Override public void onConfirm() {
                listener.onOk();
            }

            @Override public void onCancel() {
                listener.onCancel();
            }
        });
    }

    //------------------------------------------------------------------------------
    // Managing fragment
    //------------------------------------------------------------------------------
    @Override public void addFragment(Fragment fragment, String backStackName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Adds the fragment over whatever is already in the container and records the step under
        // backStackName. Back or removeFromBackStack can undo it.
        fragmentManager.beginTransaction()
                .add(getContainerId(), fragment)
                .addToBackStack(backStackName).commit();
    }

    @Override public void addFragmentWithAnim(Fragment fragment, String backStackName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Same as addFragment, but with the standard open transition.
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(getContainerId(), fragment)
                .addToBackStack(backStackName).commit();
    }

    @Override public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Added without a back-stack entry, so back does not remove this fragment.
        fragmentManager.beginTransaction()
                .add(getContainerId(), fragment)
                .commit();
    }

    @Override public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replace removes the fragments currently in the container before adding this one, and
        // nothing is recorded on the back stack.
        fragmentManager.beginTransaction()
                .replace(getContainerId(), fragment)
                .commit();
    }

    @Override public void replaceFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag lets the fragment be found later with findFragmentByTag.
        fragmentManager.beginTransaction()
                .replace(getContainerId(), fragment, tag)
                .commit();
    }

    @Override public void replaceFragmentWithOpenSlide(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Enter from the right and exit to the left. The last two animations are the reverse pair
        // used if the transaction is popped.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(getContainerId(), fragment)
                .commit();
    }

    @Override public void replaceFragmentWithCloseSlide(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Mirror of replaceFragmentWithOpenSlide: the new fragment enters from the left and the
        // old one leaves to the right.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                        R.anim.enter_from_right, R.anim.exit_to_left)
                .replace(getContainerId(), fragment)
                .commit();
    }

    //------------------------------------------------------------------------------
    // Managing activities
    //------------------------------------------------------------------------------
    @Override public void startNextActivity(Intent nextActivityIntent) {
        startActivity(nextActivityIntent);
    }

    @Override public void removeFromBackStack(String backStackName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // POP_BACK_STACK_INCLUSIVE pops the named entry as well as every entry above it.
        fragmentManager.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override public void clearBackStackFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStack is asynchronous, so the count read on each pass does not shrink during the
        // loop. One pop is queued for every entry present when the loop starts.
        for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * The activity is its own lifecycle owner for callers using the contract.
     */
    @Override public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @LayoutRes protected int getLayoutId() {
        // Subclasses overriding this must keep every overlay id and the container id in the new
        // layout.
        return R.layout.activity_base;
    }

    protected int getOrientation() {
        // Read in onCreate before the layout is set; override to allow another orientation.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    protected int getContainerId() {
        // Every fragment transaction here, and the start-fragment check in onCreate, targets this
        // container id.
        return R.id.base_fragment_container;
    }

    @Override public Activity getActivity() {
        // Exposes the activity itself through the contract.
        return this;
    }
}
