// Plain stand-in for Mp4Composer's FillMode (a GL renderer, not rebuilt here): how the video fits the output
// size: whole with black bars (FIT), or filling it with the overflow cut off (CROP).
package com.daasuu.mp4compose;

public enum FillMode {
    PRESERVE_ASPECT_FIT,
    PRESERVE_ASPECT_CROP
}
