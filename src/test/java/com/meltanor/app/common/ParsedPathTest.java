package com.meltanor.app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The path rules the clip jobs rest on: a clip's media id is its file name without the last extension (the
 * storage and database key), and the last extension alone tells a photo from a video on import and download.
 */
public class ParsedPathTest {

    @Test
    public void nameIsTheMediaIdAndOnlyTheLastExtensionCounts() {
        ParsedPath clip = KtUtilsKt.parsePath("/sdcard/events/E1/3F2A-77.mp4");
        assertEquals("/sdcard/events/E1", clip.getDir());
        assertEquals("3F2A-77.mp4", clip.getFullName());
        assertEquals("3F2A-77", clip.getFileName());
        assertEquals("mp4", clip.getExt());

        ParsedPath twoDots = KtUtilsKt.parsePath("DCIM/IMG.2024.jpeg");
        assertEquals("IMG.2024", twoDots.getFileName());
        assertEquals("jpeg", twoDots.getExt());

        // no extension: no photo or video extension to match, so the file is not imported
        ParsedPath bare = KtUtilsKt.parsePath("events/E1/CLIP");
        assertEquals("CLIP", bare.getFileName());
        assertEquals("CLIP", bare.getExt());
    }
}
