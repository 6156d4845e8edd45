package com.meltanor.app.utils;

import android.content.Context;

import com.meltanor.app.db.room.EventConfig;
import com.github.torindev.lgi_android.Lgi;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * The app's folders and files on disk. Everything lives under the media folder (the app's own
 * external files folder, or its internal one when no external storage is there):
 * <pre>
 * events/&lt;eventUuid&gt;/&lt;UUID&gt;.jpg|.mp4    the event's clips, named by their media id
 * videos/&lt;eventUuid&gt;/                        the edit project: the movie parts the server picked
 *     part_&lt;i&gt;/part_&lt;i&gt;.mp4, clip_uuid_&lt;clip&gt;.txt   (written by MediaUtilsImpl)
 *     filters/                                 the filter previews (MediaUtilsImpl)
 *     download.finished                        all parts downloaded (markEventIsFinishDownloading)
 * misc/backgrounds/                            blurred backgrounds (MediaUtilsImpl)
 * misc/configs/&lt;eventUuid&gt;.json               the event's edit settings
 * users/&lt;userUuid&gt;.jpg                         profile pictures
 * </pre>
 */
public final class StorageUtils {
    private static final String EVENTS_FOLDER_NAME = "events";
    private static final String VIDEOS_FOLDER_NAME = "videos";
    private static final String MISC_FOLDER_NAME = "misc";
    private static final String CONFIGS_FOLDER_NAME = "configs";
    private static final String USERS_FOLDER_NAME = "users";
    private static final String FINISH_DOWNLOADING_MARKER = "download.finished";

    private StorageUtils() {
    }

    // -----------------------------------------------------
    // FOLDERS
    // -----------------------------------------------------

    public static File getMediaFolder(Context context) {
        File folder = context.getExternalFilesDir(null);
        if (folder == null || (!folder.exists() && !folder.mkdirs())) {
            folder = context.getFilesDir();
        }
        return folder;
    }

    /**
     * The folder of the event's clips, created when missing. Null when it can't be created.
     */
    public static File getEventFolder(Context context, String eventUuid) {
        return getOrCreate(new File(new File(getMediaFolder(context), EVENTS_FOLDER_NAME), eventUuid));
    }

    /**
     * The root of all edit projects ("videos"), created when missing. Null when it can't be
     * created.
     */
    public static File getVideoRootFolder(Context context) {
        return getOrCreate(new File(getMediaFolder(context), VIDEOS_FOLDER_NAME));
    }

    /**
     * A new file for the camera to record into, in the event's clips folder, named by a new media
     * id.
     */
    public static File getNewVideoFile(Context context, String eventUuid) {
        return new File(getEventFolder(context, eventUuid),
                UUID.randomUUID().toString().toUpperCase() + ".mp4");
    }

    // -----------------------------------------------------
    // EDIT PROJECT
    // -----------------------------------------------------

    /**
     * Marks an event's parts folder (videos/&lt;eventUuid&gt;) as completely downloaded.
     */
    public static void markEventIsFinishDownloading(File eventVideoFolder) throws IOException {
        if (!eventVideoFolder.exists() && !eventVideoFolder.mkdirs()) {
            throw new IOException("Can't create folder " + eventVideoFolder.getAbsolutePath());
        }
        File marker = new File(eventVideoFolder, FINISH_DOWNLOADING_MARKER);
        if (!marker.exists() && !marker.createNewFile()) {
            throw new IOException("Can't create " + marker.getAbsolutePath());
        }
    }

    /**
     * True when all the event's movie parts are downloaded. Preparing the folder again for a new
     * download removes the mark with the folder.
     */
    public static boolean isEventReadyToEdit(String eventUuid, Context context) {
        File videoRoot = getVideoRootFolder(context);
        return videoRoot != null
                && new File(new File(videoRoot, eventUuid), FINISH_DOWNLOADING_MARKER).exists();
    }

    /**
     * Removes the event's edit project, the downloaded parts with their previews.
     */
    public static boolean deleteEditProject(Context context, String eventUuid) {
        File videoRoot = getVideoRootFolder(context);
        return videoRoot == null || deleteDirectory(new File(videoRoot, eventUuid));
    }

    // -----------------------------------------------------
    // EVENT CONFIG
    // -----------------------------------------------------

    public static void writeEventConfig(Context context, EventConfig config) throws IOException {
        File file = getEventConfigFile(context, config.getEventUuid());
        if (file == null) {
            throw new IOException("Can't create configs folder");
        }
        FileUtils.writeStringToFile(file, new Gson().toJson(config), StandardCharsets.UTF_8);
    }

    /**
     * Throws FileNotFoundException when no config was written for the event.
     */
    public static EventConfig readEventConfig(Context context, String eventUuid) throws IOException {
        File file = getEventConfigFile(context, eventUuid);
        if (file == null || !file.exists()) {
            throw new FileNotFoundException("No config for event " + eventUuid);
        }
        return new Gson().fromJson(FileUtils.readFileToString(file, StandardCharsets.UTF_8),
                EventConfig.class);
    }

    public static boolean deleteEventConfig(Context context, String eventUuid) {
        File file = getEventConfigFile(context, eventUuid);
        return file == null || !file.exists() || file.delete();
    }

    private static File getEventConfigFile(Context context, String eventUuid) {
        File folder = getOrCreate(new File(new File(getMediaFolder(context), MISC_FOLDER_NAME),
                CONFIGS_FOLDER_NAME));
        return folder == null ? null : new File(folder, eventUuid + ".json");
    }

    // -----------------------------------------------------
    // USERS
    // -----------------------------------------------------

    /**
     * The file of a user's profile picture, whether or not it is there yet. Null when the users
     * folder can't be created.
     */
    public static File getUsersProfileImageFile(Context context, String userUuid) {
        File folder = getOrCreate(new File(getMediaFolder(context), USERS_FOLDER_NAME));
        return folder == null ? null : new File(folder, userUuid + ".jpg");
    }

    public static boolean isUserProfileImageExist(Context context, String userUuid) {
        File file = getUsersProfileImageFile(context, userUuid);
        return file != null && file.exists() && file.length() > 0;
    }

    // -----------------------------------------------------
    // FILES
    // -----------------------------------------------------

    /**
     * Writes the bytes over the file, creating its folder when missing.
     */
    public static void writeData(byte[] data, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Can't create folder " + parent.getAbsolutePath());
        }
        FileOutputStream out = new FileOutputStream(file, false);
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Deletes the folder with everything in it. True when nothing of it is left; a null or missing
     * folder counts as deleted.
     */
    public static boolean deleteDirectory(File directory) {
        if (directory == null || !directory.exists()) {
            return true;
        }
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else if (!child.delete()) {
                    Lgi.err("Can't delete " + child.getAbsolutePath());
                }
            }
        }
        return directory.delete() || !directory.exists();
    }

    private static File getOrCreate(File folder) {
        if (!folder.exists() && !folder.mkdirs()) {
            Lgi.err("failed to create directory > " + folder.getAbsolutePath());
            return null;
        }
        return folder;
    }
}
