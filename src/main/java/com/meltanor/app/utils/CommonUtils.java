/*
 * getPath resolves a picked Uri in steps: a file Uri returns its own path, a documents Uri is
 * mapped by provider authority in getDocumentPath, and any other content Uri asks the resolver for
 * its data column. The path is used only if that file can be read; otherwise copyToCache streams
 * the content into the app's cache folder. Query and stream failures are logged and become null
 * instead of exceptions. fromHtml chooses the HTML parse call that fits the running API level.
 */
package com.meltanor.app.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.Spanned;

import com.github.torindev.lgi_android.Lgi;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * Small helpers with no better home: HTML text and the file behind a picked content Uri.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static Spanned fromHtml(String html) {
        // From API 24 the flagged call is used; legacy mode parses as the older one-argument call
        // does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * The path of the file on disk behind a Uri that a picker returned: a file Uri, a media or
     * documents provider Uri with a file path. A Uri with no readable path (e.g. a cloud document)
     * is copied into the cache folder, keeping the provider's last-modified time, and that copy's
     * path is returned. Null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            path = getDocumentPath(context, uri);
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // A provider may give a path that cannot be read, so readability, not just a non-null
        // path, decides whether to copy.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        // Only the primary volume is mapped; an id for another volume falls through and returns
        // null.
        if ("com.android.externalstorage.documents".equals(authority)) {
            // "primary:DCIM/IMG_1.jpg"
            String[] split = docId.split(":");
            // For "primary:DCIM/IMG_1.jpg" this gives the external storage directory plus
            // "/DCIM/IMG_1.jpg".
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + File.separator + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // A "raw:" id already holds the file path after the prefix.
            if (docId.startsWith("raw:")) {
                return docId.substring("raw:".length());
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // "image:42", "video:7"
            String[] split = docId.split(":");
            if (split.length < 2) {
                return null;
            }
            Uri contentUri = null;
            // For "image:42" the images table is queried for _id 42.
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            // Any other media kind has no table here.
            if (contentUri == null) {
                return null;
            }
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                    new String[]{split[1]});
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor on every return path; a null cursor from query is
        // checked below.
        try (Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // A provider with no data column gives index -1 and so null.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            Lgi.err(e.getMessage(), e);
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Fallback name from the current milliseconds, used when the provider gives no usable
        // display name.
        String name = "picked_" + System.currentTimeMillis();
        long lastModified = 0;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null) {
                    // Only the last segment of the display name is kept, and empty, "." and ".."
                    // are rejected, so the copy lands directly in the cache folder; "a/b.jpg"
                    // becomes "b.jpg".
                    String displayName = new File(cursor.getString(nameIndex)).getName();
                    if (!displayName.isEmpty() && !".".equals(displayName) && !"..".equals(displayName)) {
                        name = displayName;
                    }
                }
                // DATE_MODIFIED is in seconds.
                int dateIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                if (dateIndex >= 0) {
                    // Seconds times 1000 gives milliseconds: 90 becomes 90000.
                    lastModified = cursor.getLong(dateIndex) * 1000L;
                }
            }
        } catch (Exception e) {
            Lgi.err(e.getMessage(), e);
        }
        // A cache file of the same name is overwritten by the copy.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream may return null, and then there is nothing to copy.
            if (in == null) {
                return null;
            }
            FileUtils.copyInputStreamToFile(in, file);
        } catch (Exception e) {
            Lgi.err(e.getMessage(), e);
            return null;
        }
        // Zero means no date column or a failed query, so the copy keeps its own write time.
        if (lastModified > 0) {
            file.setLastModified(lastModified);
        }
        return file.getAbsolutePath();
    }
}
