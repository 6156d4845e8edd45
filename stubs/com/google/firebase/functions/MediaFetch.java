// Part of the stand-in for Cloud Functions for Firebase, which no registry serves: the callables
// mediaFetchClipsV2, mediaFetchClips (its older form) and mediaFetchClip (auto-replace), which pick an
// event's clips for the auto-edited movie. Each visible clip first gets its "master" asset, the video the
// movie's parts are cut from (the uploaded video itself, or a 3 s video that ffmpeg makes of a photo),
// recorded under the clip's assets/master; a clip whose upload hasn't arrived is counted as still
// building. The pick: the most liked clips first (then the oldest), each giving its middle part, with
// the parts as long as lets every clip in (at least 2 s each) until the asked length is filled; the
// chosen parts come back in the order they were recorded; their keys are also the movie's "targets".
package com.google.firebase.functions;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MediaFetch {

    private static final double IMAGE_SECONDS = 3.0;
    private static final double MIN_PART_SECONDS = 2.0;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A clip of the event, its master asset, and the part of it chosen for the movie. */
    static final class EventClip {
        String key;
        DataSnapshot data;
        long createdAt;
        int likes;
        String fileUri;
        String downloadUrl;
        double duration;
        double offset;
        double length;
    }

    private MediaFetch() {
    }

    static String seconds(double value) {
        return String.format(Locale.US, "%.3f", value);
    }

    /** The event's visible clips with their master assets; waiting[0] counts those not uploaded yet. */
    static List<EventClip> clips(String eventKey, int[] waiting) throws Exception {
        List<EventClip> result = new ArrayList<>();
        for (DataSnapshot clip : Server.read("events/" + eventKey + "/clips").getChildren()) {
            if (Boolean.TRUE.equals(clip.child("isHiden").getValue())) continue;
            EventClip eventClip = master(eventKey, clip);
            if (eventClip == null) {
                waiting[0]++;
            } else {
                result.add(eventClip);
            }
        }
        return result;
    }

    /** Reads a clip and makes its master asset if it has none; null while its upload hasn't arrived. */
    static EventClip master(String eventKey, DataSnapshot clip) throws Exception {
        EventClip c = new EventClip();
        c.key = clip.getKey();
        c.data = clip;
        c.createdAt = (long) Server.number(clip.child("createdAt").getValue(), 0);
        Object likes = clip.child("likes").getValue();
        if (likes instanceof Map) {
            for (Object like : ((Map<?, ?>) likes).values()) if (Boolean.TRUE.equals(like)) c.likes++;
        }
        Object fileUri = clip.child("assets/master/fileUri").getValue();
        Object downloadUrl = clip.child("assets/master/downloadUrl").getValue();
        c.duration = Server.number(clip.child("assets/master/duration").getValue(), 0);
        if (fileUri instanceof String && downloadUrl instanceof String && c.duration > 0 && isStored((String) fileUri)) {
            c.fileUri = (String) fileUri;
            c.downloadUrl = (String) downloadUrl;
            return c;
        }
        Object resourceUrl = clip.child("resourceUrl").getValue();
        if (!(resourceUrl instanceof String) || !isStored((String) resourceUrl)) return null;
        File source = Server.storedFile((String) resourceUrl);
        if ("image".equals(clip.child("resourceType").getValue())) {
            File video = File.createTempFile("master", ".mp4");
            Ffmpeg.run(Arrays.asList("-loop", "1", "-framerate", "30", "-t", seconds(IMAGE_SECONDS), "-i", source.getPath(),
                    "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2,format=yuv420p", "-c:v", "libx264", "-preset", "veryfast", video.getPath()));
            String[] stored = Server.store(video, "events/" + eventKey + "/assets/" + c.key + ".mp4");
            video.delete();
            c.fileUri = stored[0];
            c.downloadUrl = stored[1];
        } else {
            StorageReference reference = Server.reference((String) resourceUrl);
            c.fileUri = reference.getPath();
            c.downloadUrl = Tasks.await(reference.getDownloadUrl()).toString();
        }
        c.duration = Ffmpeg.duration(Server.storedFile(c.fileUri));
        if (c.duration <= 0) return null;
        Map<String, Object> master = new HashMap<>();
        master.put("fileUri", c.fileUri);
        master.put("downloadUrl", c.downloadUrl);
        master.put("duration", c.duration);
        Map<String, Object> update = new HashMap<>();
        update.put("events/" + eventKey + "/clips/" + c.key + "/assets/master", master);
        Server.write(update);
        return c;
    }

    private static boolean isStored(String pathOrUrl) {
        try {
            return Server.storedFile(pathOrUrl).isFile();
        } catch (Exception e) {
            return false;
        }
    }

    /** The chosen parts for a movie of about the requested length, and the counts the callers read. */
    private static final class Selection {
        final List<EventClip> parts = new ArrayList<>();
        final int[] waiting = {0};
        List<EventClip> all;
        double fetched;
        double sum;
    }

    private static Selection select(String eventKey, double requested) throws Exception {
        Selection s = new Selection();
        s.all = clips(eventKey, s.waiting);
        List<EventClip> ranked = new ArrayList<>(s.all);
        ranked.sort(Comparator.comparingInt((EventClip c) -> -c.likes).thenComparingLong(c -> c.createdAt));
        double[] durations = new double[s.all.size()];
        for (int i = 0; i < durations.length; i++) {
            durations[i] = s.all.get(i).duration;
            s.sum += durations[i];
        }
        double cap = Math.max(MIN_PART_SECONDS, partCap(durations, requested));
        for (EventClip c : ranked) {
            double left = requested - s.fetched;
            if (left < 0.5) break;
            c.length = Math.min(c.duration, Math.min(cap, left));
            c.offset = (c.duration - c.length) / 2;
            s.fetched += c.length;
            s.parts.add(c);
        }
        s.parts.sort(Comparator.comparingLong(c -> c.createdAt));
        return s;
    }

    /** The longest part length with which the clips, each cut to it, just fill the requested length. */
    private static double partCap(double[] durations, double requested) {
        double[] sorted = durations.clone();
        Arrays.sort(sorted);
        double left = requested;
        for (int i = 0; i < sorted.length; i++) {
            double share = left / (sorted.length - i);
            if (sorted[i] >= share) return share;
            left -= sorted[i];
        }
        return Double.MAX_VALUE;
    }

    private static Map<String, Object> clipV2(String eventKey, EventClip c) {
        Map<String, Object> clip = new HashMap<>();
        clip.put("clipKey", c.key);
        clip.put("eventID", eventKey);
        clip.put("createdAt", c.createdAt);
        clip.put("resourceType", c.data.child("resourceType").getValue());
        clip.put("assetDownloadUri", c.fileUri);
        clip.put("assetDownloadUrl", c.downloadUrl);
        clip.put("duration", c.length);
        clip.put("offset", c.offset);
        return clip;
    }

    private static Map<String, Object> clipV1(String eventKey, EventClip c) {
        Map<String, Object> clip = clipV2(eventKey, c);
        clip.remove("offset");
        clip.put("duration", String.valueOf(c.length));
        clip.put("creator", c.data.child("creator").getValue());
        clip.put("isHiden", false);
        clip.put("isHidenUserUID", c.data.child("isHidenUserUID").getValue());
        clip.put("resourceUrl", c.data.child("resourceUrl").getValue());
        return clip;
    }

    private static Map<String, Object> answer(String eventKey, Selection s, boolean v1) {
        List<Object> clips = new ArrayList<>();
        List<Object> sequence = new ArrayList<>();
        for (EventClip c : s.parts) {
            clips.add(v1 ? clipV1(eventKey, c) : clipV2(eventKey, c));
            sequence.add(c.key);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("eventKey", eventKey);
        answer.put("clips", clips);
        answer.put("clipKeysSequence", sequence);
        answer.put("totalClipsCount", s.all.size());
        answer.put("buildAssetsForClipsTasksCount", s.waiting[0]);
        answer.put("haveMoreClips", s.parts.size() < s.all.size());
        return answer;
    }

    static Map<String, Object> fetchClipsV2(Map<?, ?> data) throws Exception {
        String eventKey = (String) data.get("eventKey");
        double requested = Server.number(data.get("duration"), 0);
        Selection s = select(eventKey, requested);
        Map<String, Object> answer = answer(eventKey, s, false);
        answer.put("requestedDuration", requested);
        answer.put("returnClipsCount", s.parts.size());
        answer.put("mTotalFetchedClipsDuration", s.fetched);
        answer.put("sumEventClipsDuration", s.sum);
        answer.put("targets", answer.get("clipKeysSequence"));
        answer.put("format", Server.read("events/" + eventKey + "/format").getValue());
        return answer;
    }

    static Map<String, Object> fetchClips(Map<?, ?> data) throws Exception {
        String eventKey = (String) data.get("eventKey");
        double requested = Server.number(data.get("duration"), 0);
        Selection s = select(eventKey, requested);
        double clipDuration = 0;
        for (EventClip c : s.parts) clipDuration = Math.max(clipDuration, c.length);
        Map<String, Object> answer = answer(eventKey, s, true);
        answer.put("duration", (int) requested);
        answer.put("clipDuration", clipDuration);
        answer.put("maxClips", clipDuration > 0 ? (int) Math.ceil(requested / clipDuration) : 0);
        answer.put("returnClips", s.parts.size());
        return answer;
    }

    /**
     * One clip to replace a part of the movie, none of exceptClips, its whole master as the part:
     * "between" is the best-ranked one recorded between the neighbours' times "from" and "to" (1 = no
     * neighbour on that side), "random" any of them; either is left out when there is none.
     */
    static Map<String, Object> fetchClip(Map<?, ?> data) throws Exception {
        String eventKey = (String) data.get("eventKey");
        double from = Server.number(data.get("from"), 1);
        double to = Server.number(data.get("to"), 1);
        List<?> except = data.get("exceptClips") instanceof List ? (List<?>) data.get("exceptClips") : new ArrayList<>();
        List<EventClip> candidates = new ArrayList<>();
        for (EventClip c : clips(eventKey, new int[1])) {
            if (except.contains(c.key)) continue;
            c.length = c.duration;
            candidates.add(c);
        }
        candidates.sort(Comparator.comparingInt((EventClip c) -> -c.likes).thenComparingLong(c -> c.createdAt));
        Map<String, Object> answer = new HashMap<>();
        for (EventClip c : candidates) {
            if ((from <= 1 || c.createdAt > from) && (to <= 1 || c.createdAt < to)) {
                answer.put("between", clipV1(eventKey, c));
                break;
            }
        }
        if (!candidates.isEmpty()) answer.put("random", clipV1(eventKey, candidates.get(RANDOM.nextInt(candidates.size()))));
        return answer;
    }
}
