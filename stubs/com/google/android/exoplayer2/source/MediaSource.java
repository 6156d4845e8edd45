// Plain stand-in for ExoPlayer's MediaSource (a media renderer, not rebuilt here): what a player is prepared
// with, known to it only by the timeline of its windows (clips) and their lengths.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

public interface MediaSource {

    Timeline getTimeline();
}
