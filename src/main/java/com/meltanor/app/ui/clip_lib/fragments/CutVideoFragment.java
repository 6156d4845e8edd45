/*
 * Plays a video file in a loop and lets the user pick a start and end second with a range seek
 * bar, then passes the range in milliseconds and a date value to the presenter. Arguments are read
 * in onViewCreated; once the player is prepared the bar is enabled and a handler loop checks each
 * second that playback stays inside the range. mIsNeedToPost gates that loop: pause and every
 * cancel path clear it, and onResume sets it and reposts the check. The result of the cut arrives
 * on the main thread through EventBus and goes to the presenter.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.ui.clip_lib.ClipLibContract;
import com.meltanor.app.ui.clip_lib.fragments.events.EventVideoCutEnd;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import java.io.File;

import javax.inject.Inject;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CutVideoFragment extends BaseClipLibFragment implements ClipLibContract.CutVideoView {
    /**
     * Argument keys: the video's absolute path and a date value that is only passed through to the
     * presenter.
     */
    private final static String ARG_VIDEO_FILE = "com.meltanor.app.ui.clip_lib.fragments.CutVideoFragment.ARG_VIDEO_FILE";
    private final static String ARG_TARGET_FILE_DATE = "com.meltanor.app.ui.clip_lib.fragments.CutVideoFragment.ARG_TARGET_FILE_DATE";
    /**
     * The posted range check; set to null when the loop stops, while mRangeCheck keeps the same
     * runnable so onResume can restart it.
     */
    private Runnable mRunnable;
    private Runnable mRangeCheck;
    /**
     * Created in the prepared callback, so null until the video is ready; onResume checks for
     * that.
     */
    private Handler mHandler;
    /**
     * Video length in whole seconds, truncated, e.g. 65500 ms gives 65; it is the upper bound of
     * the seek bar range.
     */
    private int mDuration;
    @Inject
    ClipLibContract.Presenter mPresenter;
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.range_seek_bar)
    RangeSeekBar mRangeSeekBar;
    @BindView(R.id.rel_toolbar)
    RelativeLayout mRelToolbar;
    @BindView(R.id.rel_media_container)
    RelativeLayout mRelMediaContainer;
    @BindView(R.id.rel_btn_choose)
    RelativeLayout mRelBtnChoose;
    @BindView(R.id.rel_btn_home)
    RelativeLayout mRelBtnHome;
    @BindView(R.id.rel_btn_back)
    RelativeLayout mRelBtnBack;
    @BindView(R.id.iv_arrow_back)
    ImageView mIvArrowBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.lin_bottom_bar)
    LinearLayout mLinBottomBar;
    @BindView(R.id.rel_btn_cancel)
    RelativeLayout mRelBtnCancel;
    Unbinder unbinder;
    private File mVideoFile;
    /**
     * True while the range loop may repost itself; false stops it at its next run without removing
     * the pending callback.
     */
    private boolean mIsNeedToPost = true;
    private long mTargetFileDate = 0L;

    /**
     * Stores the absolute path; targetFileDate is handed back unchanged in clickChooseOnCutView.
     */
    public static CutVideoFragment newInstance(File videoFilePath, long targetFileDate) {
        CutVideoFragment fragment = new CutVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_FILE, videoFilePath.getAbsolutePath());
        args.putLong(ARG_TARGET_FILE_DATE, targetFileDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers with EventBus so onVideoCutEnd can receive the cut result; the seek bar stays
     * disabled until the video reports its duration. Back clears mIsNeedToPost before cancelling
     * so the range loop ends.
     */
    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_cut, container, false);
        unbinder = ButterKnife.bind(this, view);
        getComponent().inject(this);
        EventBus.getDefault().register(this);
        mPresenter.setView(this);
        mRangeSeekBar.setEnabled(false);
        addOnBackListener(view, () -> {
            mIsNeedToPost = false;
            mPresenter.clickCancelOnCutView();
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTargetFileDate = bundle.getLong(ARG_TARGET_FILE_DATE);
            String path = bundle.getString(ARG_VIDEO_FILE);
            // A missing or empty path leaves mVideoFile null, no video plays and the seek bar
            // stays disabled.
            if (path != null && path.length() > 0) {
                mVideoFile = new File(path);

                // The absolute file path is parsed directly as the video Uri.
                mVideoView.setVideoURI(Uri.parse(path));
                mVideoView.start();
                mVideoView.setOnPreparedListener(mediaPlayer -> {
                    // Pass this duration second to your seekbar as range
                    mDuration = mediaPlayer.getDuration() / 1000;
                    mTvLeft.setText("00:00:00");
                    // The right label starts as the full length, e.g. 65 s shows 00:01:05, and the
                    // left label at zero.
                    mTvRight.setText(getTime(mediaPlayer.getDuration() / 1000));
                    mediaPlayer.setLooping(true);
                    mRangeSeekBar.setRangeValues(0, mDuration);
                    mRangeSeekBar.setSelectedMinValue(0);
                    mRangeSeekBar.setSelectedMaxValue(mDuration);
                    mRangeSeekBar.setEnabled(true);

                    // Setting on Change Listener to the range seekBar which we have used as above
                    mRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                        @Override
                        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue,
                                                                Object maxValue) {
                            // Seek the video to the start of the selected range and show the range bounds
                            mVideoView.seekTo((Integer) minValue * 1000);
                            mTvLeft.setText(getTime((Integer) bar.getSelectedMinValue()));
                            mTvRight.setText(getTime((Integer) bar.getSelectedMaxValue()));
                        }
                    });

                    mHandler = new Handler();
                    // Every second, jump back to the range start once playback is outside the range
                    mHandler.postDelayed(mRunnable = mRangeCheck = () -> {
                        if (mIsNeedToPost) {
                            // Example: with range 10..20 s, reaching 20000 ms, or looping back to
                            // below 10000 ms, jumps to 10000 ms. Checking only once a second lets
                            // playback run up to a second past the end.
                            int position = mVideoView.getCurrentPosition();
                            if (position >= mRangeSeekBar.getSelectedMaxValue().intValue() * 1000
                                    || position < mRangeSeekBar.getSelectedMinValue().intValue() * 1000)
                                mVideoView.seekTo(mRangeSeekBar.getSelectedMinValue().intValue() * 1000);
                            // Reposts itself each second for as long as mIsNeedToPost stays true.
                            mHandler.postDelayed(mRunnable, 1000);
                        } else {
                            // Stopping leaves mRangeCheck intact; onResume uses it to start the
                            // loop again.
                            mRunnable = null;
                        }
                    }, 1000);
                });
            }
        }
        // Tall screens get narrower margins: 2340/1080 is about 2.17 and 1920/1080 about 1.78,
        // both at least 1.74, so 16 dp; 1280/800 is 1.6, so 40 dp.
        if (getActivity() != null) {
            int screenWidth = LgiUtils.screenWidth(getActivity());
            int screenHeight = LgiUtils.screenHeight(getActivity());
            Lgi.p("Screen width: " + screenWidth + ", screen height: " + screenHeight);
            if ((1.0 * screenHeight) / (1.0 * screenWidth) >= 1.74) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
                layoutParams.leftMargin = LgiUtils.dpToPx(getActivity(), 16);
                layoutParams.rightMargin = LgiUtils.dpToPx(getActivity(), 16);
                mRelMediaContainer.setLayoutParams(layoutParams);
                mRelMediaContainer.requestLayout();
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
                layoutParams.leftMargin = LgiUtils.dpToPx(getActivity(), 40);
                layoutParams.rightMargin = LgiUtils.dpToPx(getActivity(), 40);
                mRelMediaContainer.setLayoutParams(layoutParams);
                mRelMediaContainer.requestLayout();
            }
        }
        // Makes the media container square by setting its height to its measured width; the
        // listener stays until a layout gives a non-zero width, then removes itself so the resize
        // runs once.
        mRelMediaContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mRelMediaContainer.getWidth() > 0) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
                            layoutParams.height = mRelMediaContainer.getWidth();
                            mRelMediaContainer.setLayoutParams(layoutParams);
                            mRelMediaContainer.requestLayout();
                            mRelMediaContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * Removes any pending check before reposting so only one check is queued; before the video is
     * prepared mHandler is null and nothing is posted, as the prepared callback starts the loop
     * instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsNeedToPost = true;
        if (mHandler != null && mRangeCheck != null) {
            mHandler.removeCallbacks(mRangeCheck);
            mRunnable = mRangeCheck;
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * Lets the pending check end the loop instead of reposting.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsNeedToPost = false;
    }

    /**
     * Delivered on the main thread by EventBus while registered, from onCreateView to
     * onDestroyView; forwards the cut file's path and date to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCutEnd(EventVideoCutEnd eventVideoCutEnd) {
        mPresenter.onVideoCutEnd(eventVideoCutEnd.getPath(), eventVideoCutEnd.getTargetFileDate());
    }

    @Override
    public File getVideoFile() {
        return mVideoFile;
    }

    /**
     * Unregisters before the views are unbound so no event reaches a fragment whose view fields
     * are already null.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Choose converts the selected seconds to milliseconds, e.g. 3..8 s becomes 3000 and 8000;
     * cancel, home and back all clear mIsNeedToPost and cancel the same way.
     */
    @OnClick({R.id.rel_btn_cancel, R.id.rel_btn_choose, R.id.rel_btn_home, R.id.rel_btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_choose:
                mPresenter.clickChooseOnCutView(mRangeSeekBar.getSelectedMinValue().intValue() * 1000,
                        mRangeSeekBar.getSelectedMaxValue().intValue() * 1000, mTargetFileDate);
                break;
            case R.id.rel_btn_cancel:
                mIsNeedToPost = false;
                mPresenter.clickCancelOnCutView();
                break;
            case R.id.rel_btn_home:
                mIsNeedToPost = false;
                mPresenter.clickCancelOnCutView();
                break;
            case R.id.rel_btn_back:
                mIsNeedToPost = false;
                mPresenter.clickCancelOnCutView();
                break;
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds with two-digit padding, e.g. 3725 gives 1 h
     * with 125 s left, then 2 min and 5 s, so 01:02:05; 100 hours or more print three hour digits.
     */
    final String getTime(int seconds) {
        int hours = seconds / 3600;
        int remainder = seconds - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        return String.format("%02d", hours) + ":" +
                String.format("%02d", mins) + ":" +
                String.format("%02d", secs);
    }
}
