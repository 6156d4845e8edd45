/*
 * Phases of the event counter animation; duration is in milliseconds and onePercent is
 * milliseconds per percent, so 196 gives 1.96.
 */
package com.meltanor.app.ui_features.custom_views

internal enum class CounterState(
    val duration: Long,
    val onePercent: Float = duration / 100f
) {
    IS_APPEARING(196),
    IS_DISAPPEARING(196),
    IS_INVISIBLE(0),
    IS_COUNT_UPDATE(3000),
    IS_WAITING(5000);
}
