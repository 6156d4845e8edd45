// Plain stand-in for ExoPlayer-Filter's PlayerScaleType (a GL renderer, not rebuilt here): which side of the
// video fills the view.
package com.daasuu.epf;

public enum PlayerScaleType {
    RESIZE_FIT_WIDTH,
    RESIZE_FIT_HEIGHT
}
