package com.meltanor.app.ui.edit_event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.meltanor.app.R;
import com.meltanor.app.media.items.ClipPart;

import java.io.File;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Edits one clip of the movie on its whole source file: the file plays in a loop, and the range
 * seek bar, which starts on the whole clip, picks the part that the movie uses. Choose returns
 * the range as RESULT_OK with the offset and duration extras; cancel, back and home return
 * RESULT_CANCELED and change nothing. Uses the trimming layout of the clip library's
 * CutVideoFragment.
 */
public class EditClipActivity extends AppCompatActivity {
    private final static String ARG_VIDEO_FILE = "com.meltanor.app.ui.edit_event.EditClipActivity.ARG_VIDEO_FILE";
    public final static String ARG_OFFSET_MS = "com.meltanor.app.ui.edit_event.EditClipActivity.ARG_OFFSET_MS";
    public final static String ARG_DURATION_MS = "com.meltanor.app.ui.edit_event.EditClipActivity.ARG_DURATION_MS";

    private VideoView mVideoView;
    private RangeSeekBar<Integer> mRangeSeekBar;
    private TextView mTvLeft;
    private TextView mTvRight;
    private int mDurationMs;
    private final Handler mHandler = new Handler();
    /**
     * Once a second, jumps back to the range start when playback is outside the range.
     */
    private final Runnable mRangeLoop = new Runnable() {
        @Override
        public void run() {
            int position = mVideoView.getCurrentPosition();
            if (position >= mRangeSeekBar.getSelectedMaxValue() * 1000
                    || position < mRangeSeekBar.getSelectedMinValue() * 1000) {
                mVideoView.seekTo(mRangeSeekBar.getSelectedMinValue() * 1000);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public static Intent newIntentEditExistingVideo(Context context, ClipPart clipPart) {
        Intent intent = new Intent(context, EditClipActivity.class);
        intent.putExtra(ARG_VIDEO_FILE, clipPart.getClipFile().getAbsolutePath());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_cut);
        mVideoView = findViewById(R.id.video_view);
        mRangeSeekBar = findViewById(R.id.range_seek_bar);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);
        findViewById(R.id.rel_btn_choose).setOnClickListener(v -> choose());
        View.OnClickListener cancel = v -> finish();
        findViewById(R.id.rel_btn_cancel).setOnClickListener(cancel);
        findViewById(R.id.rel_btn_back).setOnClickListener(cancel);
        findViewById(R.id.rel_btn_home).setOnClickListener(cancel);

        // The seek bar stays disabled until the video is prepared and its length is known.
        mRangeSeekBar.setEnabled(false);
        mVideoView.setOnPreparedListener(mediaPlayer -> {
            mDurationMs = mediaPlayer.getDuration();
            int seconds = mDurationMs / 1000;
            mediaPlayer.setLooping(true);
            mRangeSeekBar.setRangeValues(0, seconds);
            mRangeSeekBar.setSelectedMinValue(0);
            mRangeSeekBar.setSelectedMaxValue(seconds);
            mRangeSeekBar.setEnabled(true);
            mTvLeft.setText(getTime(0));
            mTvRight.setText(getTime(seconds));
            mRangeSeekBar.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
                mVideoView.seekTo(minValue * 1000);
                mTvLeft.setText(getTime(minValue));
                mTvRight.setText(getTime(maxValue));
            });
        });
        mVideoView.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra(ARG_VIDEO_FILE))));
        mVideoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.postDelayed(mRangeLoop, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mRangeLoop);
    }

    /**
     * The seek bar works in whole seconds. A range that ends at the bar's end keeps the clip's
     * full length, so choosing the whole clip gives offset 0 and its exact duration. Example: a
     * 12,400 ms clip with the range 3..12 gives offset 3000 ms and duration 9400 ms.
     */
    private void choose() {
        if (!mRangeSeekBar.isEnabled()) {
            return;
        }
        int min = mRangeSeekBar.getSelectedMinValue();
        int max = mRangeSeekBar.getSelectedMaxValue();
        long offsetMs = min * 1000L;
        long endMs = (max == mRangeSeekBar.getAbsoluteMaxValue()) ? mDurationMs : max * 1000L;
        Intent data = new Intent();
        data.putExtra(ARG_OFFSET_MS, offsetMs);
        data.putExtra(ARG_DURATION_MS, endMs - offsetMs);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Example: 3725 gives "01:02:05".
     */
    private static String getTime(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
