// Plain stand-in for ExoPlayer's DefaultDataSourceFactory (a media renderer, not rebuilt here): it opens a
// clip only to read its length, with android.media.MediaMetadataRetriever.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.google.android.exoplayer2.C;

public class DefaultDataSourceFactory {

    private final Context mContext;
    /** The user agent names network requests; the stand-in reads clips through the retriever only. */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        mContext = context.getApplicationContext();
    }

    /** The clip's length in milliseconds, or C.TIME_UNSET when it cannot be read. */
    public long readDurationMs(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("file".equals(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(mContext, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : C.TIME_UNSET;
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }
}
