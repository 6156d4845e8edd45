package com.meltanor.app.ui.edit_event.fragments.parts;

/**
 * Parameters of the edit screen that arrive with the finished download of the movie parts.
 */
public class EditParams {
    /**
     * True when the server has more clips than the movie uses, so auto-replace can offer another.
     */
    public boolean isHaveMoreClips;
}
