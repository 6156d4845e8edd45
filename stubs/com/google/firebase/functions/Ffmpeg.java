// Part of the stand-in for Cloud Functions for Firebase, which no registry serves: the server's media
// work is handed to Debian's ffmpeg (/usr/bin/ffmpeg), run as a process.
package com.google.firebase.functions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Ffmpeg {

    private static final String BINARY = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private Ffmpeg() {
    }

    /** Runs ffmpeg with the arguments; throws with its output when it fails. */
    static void run(List<String> args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(Arrays.asList(BINARY, "-y", "-hide_banner", "-nostdin", "-loglevel", "error"));
        command.addAll(args);
        String output = exec(command);
        if (output != null) throw new IOException("ffmpeg failed: " + output);
    }

    /** The media's length in seconds, 0 if ffmpeg can't tell. */
    static double duration(File media) throws IOException, InterruptedException {
        Matcher m = DURATION.matcher(info(media));
        return m.find() ? Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3)) : 0;
    }

    static boolean hasAudio(File media) throws IOException, InterruptedException {
        return info(media).contains("Audio:");
    }

    private static String info(File media) throws IOException, InterruptedException {
        String output = exec(Arrays.asList(BINARY, "-hide_banner", "-nostdin", "-i", media.getPath()));
        return output == null ? "" : output;
    }

    /** Returns null on success, else what the process printed. */
    private static String exec(List<String> command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) output.write(buffer, 0, read);
        }
        return process.waitFor() == 0 ? null : output.toString("UTF-8");
    }
}
