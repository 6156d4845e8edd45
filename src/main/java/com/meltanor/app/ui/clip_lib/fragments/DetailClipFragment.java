/*
 * Shows one local clip, either an image or a video, passed in as JSON, together with a toolbar, an
 * autosave panel, a delete-confirmation popup and a play or pause control. newInstance serializes
 * a LocalMediaItem into the arguments. onCreateView injects the presenter, binds views, decodes
 * the item, sets up the image or video display through init, then registers itself with the
 * presenter. onViewClicked forwards most taps to the presenter, which calls back through the
 * DetailClipView methods to change panels and playback. mIsVideo and mIsPlaying decide which media
 * icon is visible.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.ui.clip_lib.ClipLibContract;
import com.meltanor.app.ui_features.custom_views.CircularProgressBar;
import com.meltanor.app.ui_features.custom_views.FlockSwitcher;
import com.meltanor.app.utils.GraphicUtils;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

public class DetailClipFragment extends BaseClipLibFragment implements ClipLibContract.DetailClipView {

    /**
     * Bundle key for the item's JSON; newInstance writes it and onCreateView reads it back.
     */
    private static final String ARG_CLIP_ITEM = "io.mova.flock.ui.create_event.fragments.DetailClipFragment.ARG_CLIP_ITEM";

    /**
     * Decoded from the arguments in onCreateView; it stays null if the fragment has no arguments.
     */
    private LocalMediaItem mItem;
    /**
     * Set only by initVideoAndStart; while false, checkMediaButtonState leaves both media icons
     * unchanged.
     */
    private boolean mIsVideo = false;
    /**
     * True from playVideo until pauseVideo or the end of the video; onViewClicked uses it to
     * choose between the presenter's pause and play calls.
     */
    private boolean mIsPlaying = false;
    private MediaController mMediaController;

    @BindView(R.id.rel_toolbar)
    RelativeLayout mRelToolbar;
    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;
    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;
    @BindView(R.id.rel_btn_home)
    RelativeLayout mRelBtnHome;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.rel_btn_remove)
    RelativeLayout mRelBtnRemove;
    @BindView(R.id.lin_bottom_bar)
    LinearLayout mLinBottomBar;
    @BindView(R.id.rel_btn_save_to_device)
    RelativeLayout mRelBtnSaveToDevice;
    @BindView(R.id.icb_save_to_device)
    FlockSwitcher mFsSaveToDevice;
    @BindView(R.id.tv_save_to_device)
    TextView mTvSaveToDevice;
    @BindView(R.id.rel_btn_keep)
    RelativeLayout mRelBtnKeep;
    @BindView(R.id.tv_keep)
    TextView mTvKeep;
    @BindView(R.id.rel_media_container)
    RelativeLayout mRelMediaContainer;
    @BindView(R.id.iv_icon_media_play)
    ImageView mIvIconMediaPlay;
    @BindView(R.id.iv_icon_media_pause)
    ImageView mIvIconMediaPause;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.rel_media_button)
    RelativeLayout mRelMediaButton;
    @BindView(R.id.detail_video_view)
    VideoView mDetailVideoView;
    @BindView(R.id.lin_dec_acc_panel)
    LinearLayout mLinDecAccPanel;
    @BindView(R.id.view_hide_del)
    View mViewHideDel;
    @BindView(R.id.rel_bottom_popup)
    RelativeLayout mPopupInnerLayout;
    @BindView(R.id.lin_details_popup)
    LinearLayout mPopupLayout;
    @BindView(R.id.cpb_make_media)
    CircularProgressBar mCpbMakeMedia;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Inject
    ClipLibContract.Presenter mPresenter;

    /**
     * The item crosses the Bundle as a JSON string, so onCreateView works with a separately
     * deserialized object, not the caller's instance.
     */
    public static DetailClipFragment newInstance(LocalMediaItem item) {
        Gson gson = new Gson();
        String itemJson = gson.toJson(item);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CLIP_ITEM, itemJson);
        DetailClipFragment localMediaFragment = new DetailClipFragment();
        localMediaFragment.setArguments(bundle);
        return localMediaFragment;
    }

    /**
     * The tag is the class's toString, for example "class
     * com.meltanor.app.ui.clip_lib.fragments.DetailClipFragment".
     */
    public static String getFragmentTag() {
        return DetailClipFragment.class.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clip_detail, container, false);
        // Injection comes first because the back listener and setView below both use mPresenter.
        getComponent().inject(this);
        // Binding must precede init, which writes to the bound views.
        unbinder = ButterKnife.bind(this, view);
        addOnBackListener(view, () -> mPresenter.onBackClipDetail());

        Bundle bundle = getArguments();
        if(bundle != null) {
            Gson gson = new Gson();
            mItem = gson.fromJson(bundle.getString(ARG_CLIP_ITEM), LocalMediaItem.class);
        }

        // init runs after mItem is decoded because it branches on the item's type, and setView
        // follows it so the presenter gets a view whose media is already set up.
        init();
        mPresenter.setView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if(getActivity() != null) {
            // Example: a 1080 by 1920 screen gives a ratio of about 1.78, which takes the 16dp
            // branch, while 1080 by 1800 gives about 1.67 and takes the 40dp branch.
            int sw = LgiUtils.screenWidth(getActivity());
            int sh = LgiUtils.screenHeight(getActivity());
            Lgi.p("Screen width: " + sw + ", screen height: " + sh);
            // Tall screens get narrower side margins around the media container
            if((sh * 1.0) / (sw * 1.0) >= 1.74d) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
                params.leftMargin = LgiUtils.dpToPx(getActivity(), 16.0F);
                params.rightMargin = LgiUtils.dpToPx(getActivity(), 16.0F);
                mRelMediaContainer.setLayoutParams(params);
                mRelMediaContainer.requestLayout();
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
                params.leftMargin = LgiUtils.dpToPx(getActivity(), 40.0F);
                params.rightMargin = LgiUtils.dpToPx(getActivity(), 40.0F);
                mRelMediaContainer.setLayoutParams(params);
                mRelMediaContainer.requestLayout();
            }
        }

        // Make the media container square once it has been measured
        ViewTreeObserver viewTreeObserver = mRelMediaContainer.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Early layout passes can report a width of 0, and skipping them keeps the
                // listener registered until a real width arrives.
                if(mRelMediaContainer.getWidth() > 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
                    params.height = mRelMediaContainer.getWidth();
                    mRelMediaContainer.setLayoutParams(params);
                    mRelMediaContainer.requestLayout();
                    ViewTreeObserver viewTreeObserver = mRelMediaContainer.getViewTreeObserver();
                    // Removing the listener after the first resize keeps the requestLayout above
                    // from running this code again on every later pass.
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public LocalMediaItem getItem() {
        return mItem;
    }

    @Override
    public void hideDelButton() {
        // Showing this view is what disables deletion: onViewClicked ignores taps on the remove
        // button while mViewHideDel is visible.
        mViewHideDel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeepLabel() {
        mTvKeep.setVisibility(View.GONE);
    }

    @Override
    public void showAutosavePanel() {
        mLinBottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAutosavePanel() {
        mLinBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void showConfirmDeletionPopup() {
        // showUpView is applied to the outer popup layout before both layers are made visible; the
        // hide path calls only hideDownView on the outer layout.
        GraphicUtils.showUpView(mPopupLayout, getActivity(), null);
        mPopupLayout.setVisibility(View.VISIBLE);
        mPopupInnerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeleteConfirmationPopup() {
        GraphicUtils.hideDownView(mPopupLayout, getActivity(), null);
    }

    @Override
    public void playVideo() {
        // The flag is set before start so that checkMediaButtonState shows the pause icon. The
        // completion listener, replaced on every call, resets it when the clip ends so the next
        // tap plays again.
        mIsPlaying = true;
        mDetailVideoView.start();
        mDetailVideoView.setOnCompletionListener(mediaPlayer -> {
            mIsPlaying = false;
            checkMediaButtonState();
        });
        checkMediaButtonState();
    }

    @Override
    public void pauseVideo() {
        mIsPlaying = false;
        mDetailVideoView.pause();
        checkMediaButtonState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so callbacks that arrive later must not touch
        // them.
        unbinder.unbind();
    }

    @OnClick({R.id.rel_btn_back,
            R.id.rel_btn_home,
            R.id.rel_btn_keep,
            R.id.rel_btn_remove,
            R.id.rel_btn_save_to_device,
            R.id.rel_media_button,
            R.id.icb_save_to_device,
            R.id.rel_btn_accept_remove_clip,
            R.id.rel_btn_decline_remove_clip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_back:
                mPresenter.onBackClipDetail();
                break;
            case R.id.rel_btn_home:
                mPresenter.clickHomeOnDetailClip();
                break;
            case R.id.rel_btn_keep:
                mPresenter.clickKeepOnDetailClip();
                break;
            case R.id.rel_btn_remove:
                // Taps are dropped while mViewHideDel is visible, which hideDelButton arranges.
                if(mViewHideDel.getVisibility() != View.VISIBLE)mPresenter.clickRemoveOnDetailClip(mItem);
                break;
            case R.id.rel_btn_save_to_device:
            // Tapping either the row or the switch itself flips the switch's checked state.
            case R.id.icb_save_to_device:
                toggleSaveToDevice();
                break;
            case R.id.rel_media_button:
                // The fragment only reports the tap here; the visible playback state changes when
                // playVideo or pauseVideo is called.
                if(mIsPlaying) {
                    mPresenter.clickPauseOnDetailClip();
                } else {
                    mPresenter.clickPlayOnDetailClip();
                }
                break;
            case R.id.rel_btn_accept_remove_clip:
                mPresenter.clickAcceptDeleteClip();
                break;
            case R.id.rel_btn_decline_remove_clip:
                mPresenter.clickDeclineDeleteClip();
                break;
        }
    }

    private void toggleSaveToDevice() {
        mFsSaveToDevice.setChecked(!mFsSaveToDevice.isChecked());
    }

    private void init() {
        // Type 1 sets up an image and type 2 a video; any other value sets up neither and leaves
        // mIsVideo false, so the media button ends up invisible.
        switch (mItem.getType()) {
            case 1: // image
                initImageAndRead();
                break;
            case 2: // video
                initVideoAndStart();
                break;
        }

        if(mIsVideo) {
            mRelMediaButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            mRelMediaButton.setVisibility(View.INVISIBLE);
        }

        checkMediaButtonState();
    }

    private void checkMediaButtonState() {
        if(mIsVideo) {
            if(mIsPlaying) {
                mIvIconMediaPause.setVisibility(View.VISIBLE);
                mIvIconMediaPlay.setVisibility(View.GONE);
            } else {
                mIvIconMediaPause.setVisibility(View.GONE);
                mIvIconMediaPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initVideoAndStart() {

        mTvToolbarTitle.setText(getText(R.string.str_watch_your_video));

        mMediaController = new MediaController(getActivity());
        Uri uri = Uri.parse(new File(mItem.getLocalFilePath()).getAbsolutePath());

        mIvImage.setVisibility(View.GONE);
        mDetailVideoView.setVisibility(View.VISIBLE);
        // This only loads the source; playback begins when playVideo calls start.
        mDetailVideoView.setVideoURI(uri);

        mIsVideo = true;
    }

    private void initImageAndRead() {
        mDetailVideoView.setVisibility(View.GONE);

        mTvToolbarTitle.setText(getText(R.string.str_watch_your_photo));

        mIvImage.setVisibility(View.VISIBLE);
        // post defers the load until the view has been laid out, so getWidth and getHeight return
        // measured sizes, and Picasso scales the file to fit inside those bounds.
        mIvImage.post(() -> Picasso.get().load(new File(mItem.getLocalFilePath())).resize(mIvImage.getWidth(), mIvImage.getHeight()).centerInside().into(mIvImage));
    }
}
