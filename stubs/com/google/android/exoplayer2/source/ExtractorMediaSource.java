// Plain stand-in for ExoPlayer's ExtractorMediaSource (a media renderer, not rebuilt here): one clip, one
// window, as long as the clip's file says (unknown when it cannot be read).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ExtractorMediaSource implements MediaSource {

    private final DefaultDataSourceFactory mDataSourceFactory;
    private final Uri mUri;

    private ExtractorMediaSource(DefaultDataSourceFactory dataSourceFactory, Uri uri) {
        mDataSourceFactory = dataSourceFactory;
        mUri = uri;
    }

    @Override
    public Timeline getTimeline() {
        return new Timeline(new long[]{mDataSourceFactory.readDurationMs(mUri)});
    }

    public static final class Factory {

        private final DefaultDataSourceFactory mDataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            mDataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(mDataSourceFactory, uri);
        }
    }
}
