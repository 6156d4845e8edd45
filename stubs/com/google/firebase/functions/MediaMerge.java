// Part of the stand-in for Cloud Functions for Firebase, which no registry serves: the callable
// mediaMergeClips. It cuts each given clip's part (offset, duration) from the clip's master asset,
// scales it to the event's format (widescreen 1280x720, vertical 720x1280, square 720x720), keeps the
// clip's own sound only where "loud", joins the parts, applies the colour filter and lays the music under
// it ("uri:<storage path>" of an uploaded track, or "preset:<name>" of a bundled one), all in one run of
// Debian's ffmpeg. The movie is stored under events/<event>/exports/ and listed in the event's exports;
// the answer is its download URL.
package com.google.firebase.functions;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.database.DataSnapshot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MediaMerge {

    private static final String MUSIC_ASSETS = "royalty_free_music";
    private static final String AUDIO = "aresample=44100,aformat=sample_fmts=fltp:channel_layouts=stereo";

    private MediaMerge() {
    }

    private static String filter(String name) {
        if (name == null) return "null";
        switch (name) {
            case "historia":
                return "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131";
            case "daytrip":
                return "eq=brightness=0.06:saturation=1.3";
            case "rio":
                return "eq=contrast=1.2:saturation=1.6";
            case "sid":
                return "hue=s=0";
            case "allseasons":
                return "colorbalance=rs=-0.1:bs=0.15";
            default:
                return "null";
        }
    }

    static Map<String, Object> merge(String uid, Map<?, ?> data) throws Exception {
        String eventKey = (String) data.get("eventKey");
        List<?> clips = data.get("clips") instanceof List ? (List<?>) data.get("clips") : new ArrayList<>();
        if (eventKey == null || clips.isEmpty()) throw new FirebaseException("INVALID_ARGUMENT: no clips to merge");
        Object format = Server.read("events/" + eventKey + "/format").getValue();
        int width = 1280;
        int height = 720;
        if ("vertical".equals(format)) {
            width = 720;
            height = 1280;
        } else if ("square".equals(format)) {
            width = 720;
        }
        String scale = String.format(Locale.US, "scale=%d:%d:force_original_aspect_ratio=increase,crop=%d:%d,setsar=1,fps=30,format=yuv420p",
                width, height, width, height);

        List<String> args = new ArrayList<>();
        StringBuilder graph = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        double total = 0;
        int inputs = 0;
        for (Object item : clips) {
            Map<?, ?> part = (Map<?, ?>) item;
            String clipKey = (String) part.get("clipKey");
            DataSnapshot clip = Server.read("events/" + eventKey + "/clips/" + clipKey);
            MediaFetch.EventClip master = clip.exists() ? MediaFetch.master(eventKey, clip) : null;
            if (master == null) throw new FirebaseException("NOT_FOUND: clip " + clipKey + " has no media yet");
            File source = Server.storedFile(master.fileUri);
            double offset = Math.max(0, Server.number(part.get("offset"), 0));
            double length = Server.number(part.get("duration"), 0);
            if (length <= 0 || offset + length > master.duration) length = master.duration - offset;
            if (length <= 0.05) continue;
            boolean loud = Boolean.TRUE.equals(part.get("loud")) && Ffmpeg.hasAudio(source);
            args.addAll(Arrays.asList("-ss", MediaFetch.seconds(offset), "-t", MediaFetch.seconds(length), "-i", source.getPath()));
            String seconds = MediaFetch.seconds(length);
            graph.append(String.format(Locale.US, "[%d:v]%s,trim=duration=%s,setpts=PTS-STARTPTS[v%d];", inputs, scale, seconds, inputs));
            if (loud) {
                graph.append(String.format(Locale.US, "[%d:a]%s,apad,atrim=0:%s,asetpts=PTS-STARTPTS[a%d];", inputs, AUDIO, seconds, inputs));
            } else {
                graph.append(String.format(Locale.US, "anullsrc=r=44100:cl=stereo,atrim=0:%s,%s[a%d];", seconds, AUDIO, inputs));
            }
            concat.append(String.format(Locale.US, "[v%d][a%d]", inputs, inputs));
            total += length;
            inputs++;
        }
        if (inputs == 0) throw new FirebaseException("INVALID_ARGUMENT: the clips have nothing to merge");
        graph.append(concat).append("concat=n=").append(inputs).append(":v=1:a=1[cv][ca];");
        graph.append("[cv]").append(filter((String) data.get("filter"))).append("[vout];");

        File music = music((String) data.get("music"));
        if (music != null) {
            args.addAll(Arrays.asList("-stream_loop", "-1", "-i", music.getPath()));
            graph.append(String.format(Locale.US, "[%d:a]%s,atrim=0:%s[m];[ca][m]amix=inputs=2:duration=first:dropout_transition=0[aout]",
                    inputs, AUDIO, MediaFetch.seconds(total)));
        } else {
            graph.append("[ca]anull[aout]");
        }
        File movie = File.createTempFile("merge", ".mp4");
        args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[vout]", "-map", "[aout]",
                "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-movflags", "+faststart",
                movie.getPath()));
        try {
            Ffmpeg.run(args);
            String fileName = "flock-media-" + Server.pushKey("events/" + eventKey + "/exports") + ".mp4";
            String url = Server.store(movie, "events/" + eventKey + "/exports/" + fileName)[1];

            Map<String, Object> export = new HashMap<>();
            export.put("creatorUid", uid);
            export.put("downloadURL", url);
            export.put("fileName", fileName);
            export.put("timeStamp", System.currentTimeMillis());
            export.put("webUrl", url);
            Map<String, Object> update = new HashMap<>();
            synchronized (MediaMerge.class) {
                int index = 0;
                for (DataSnapshot ignored : Server.read("events/" + eventKey + "/exports").getChildren()) index++;
                update.put("events/" + eventKey + "/exports/" + index, export);
                Server.write(update);
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("url", url);
            answer.put("fileName", fileName);
            answer.put("eventKey", eventKey);
            return answer;
        } finally {
            movie.delete();
            if (music != null && music.getName().startsWith("preset")) music.delete();
        }
    }

    /** The music track's file: an uploaded one from storage, or a bundled one copied out of the assets. */
    private static File music(String music) throws Exception {
        if (music == null || music.isEmpty()) return null;
        if (music.startsWith("uri:")) return Server.storedFile(music.substring(4));
        if (!music.startsWith("preset:")) return null;
        String preset = music.substring(7).toLowerCase(Locale.US);
        Context context = FirebaseApp.getInstance().getApplicationContext();
        String[] tracks = context.getAssets().list(MUSIC_ASSETS);
        for (String track : tracks == null ? new String[0] : tracks) {
            String name = track.contains(".") ? track.substring(0, track.lastIndexOf('.')) : track;
            if (!name.toLowerCase(Locale.US).equals(preset)) continue;
            File copy = File.createTempFile("preset", track.substring(name.length()));
            try (InputStream in = context.getAssets().open(MUSIC_ASSETS + "/" + track); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            }
            return copy;
        }
        throw new IOException("No bundled music named " + preset);
    }
}
