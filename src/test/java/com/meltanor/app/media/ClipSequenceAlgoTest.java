/*
 * Checks ClipSequenceAlgo.getPreparedClipParts on hand-built parts. Each part wraps a
 * LocalMediaItem, whose createdAt is an offset from a fixed base in seconds, together with a real
 * temporary file and, optionally, one like. The expected orders show how clips split into time
 * groups that start at each group's first clip. One clip is taken from every group per round,
 * liked ones first, and parts without a local path are dropped.
 */
package com.meltanor.app.media;

import static org.junit.Assert.assertEquals;

import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.media.items.ClipPart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The clip order rules of ClipSequenceAlgo (createdAt in seconds). */
@RunWith(RobolectricTestRunner.class)
public class ClipSequenceAlgoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void takesOneClipOfEveryTimeGroupEachRoundLikedFirst() throws Exception {
        // an event under an hour long: 15-minute groups, each starting at its first clip: [a] [b1 b2] [c1 c2]
        List<ClipPart> parts = new ArrayList<>(Arrays.asList(
                part("c2", 2100, true), part("a", 0, false), part("b1", 1000, false), part("c1", 2000, false),
                part("b2", 1100, true)));
        // Shuffled, so the order must come from createdAt and likes. The span is 2100 s, under an
        // hour, giving 900 s groups [a 0] [b1 1000, b2 1100] [c1 2000, c2 2100]; round one takes
        // a, liked b2 and liked c2, round two b1 and c1.
        Collections.shuffle(parts);
        assertEquals(Arrays.asList("A", "B2", "C2", "B1", "C1"), uuids(new ClipSequenceAlgo().getPreparedClipParts(parts)));
    }

    @Test
    public void longEventsGroupByHalfHoursAndClipsWithoutAFileAreLeftOut() throws Exception {
        // over an hour: 30-minute groups [a b] [c] [d]; x has no file on the device
        List<ClipPart> parts = Arrays.asList(part("a", 0, true), part("b", 1700, false), part("c", 1800, false),
                part("d", 4000, false), part("x", 10, true));
        // The span of 0..4000 s exceeds an hour, so groups are 1800 s wide: [a 0, b 1700] [c 1800]
        // [d 4000]. x, though liked and early, is dropped once its path is null. Round one takes
        // liked a, c and d, and round two takes b.
        parts.get(4).getClipItemSource().setLocalFilePath(null);
        assertEquals(Arrays.asList("A", "C", "D", "B"), uuids(new ClipSequenceAlgo().getPreparedClipParts(parts)));
    }

    private ClipPart part(String uuid, long createdAt, boolean liked) throws Exception {
        LocalMediaItem item = new LocalMediaItem();
        item.setUuidMediaFile(uuid);
        item.setCreatedAt(1_700_000_000L + createdAt);
        // TemporaryFolder.newFile fails on an existing name, so parts within one test need
        // distinct uuids.
        File file = folder.newFile(uuid + ".mp4");
        item.setLocalFilePath(file.getPath());
        // A single like marks the clip as liked, and unliked parts get no likes at all.
        if (liked) item.setLikes(Collections.singletonMap("someone", true));
        return new ClipPart(item, file);
    }

    private static List<String> uuids(List<ClipPart> parts) {
        List<String> result = new ArrayList<>();
        for (ClipPart part : parts) result.add(part.getClipItemSource().getUuidMediaFile());
        return result;
    }
}
