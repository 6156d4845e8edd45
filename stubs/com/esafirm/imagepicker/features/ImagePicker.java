// Working replacement for the ImagePicker library (com.esafirm), which no registry serves: start() opens the
// system picker (ACTION_GET_CONTENT for images, or images and videos) for a result, and getImages reads the
// picked items back as files, resolving content: URIs through the ContentResolver. The options that style the
// library's own gallery screen (language, theme, toolbar, folders, camera button, its folder and its date
// filter) have no place in the system picker and are taken without effect; the app checks dates itself.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    private static final int RC_IMAGE_PICKER = 2553;

    /** The application context of the last picker, used to read the picked items back. */
    private static Context sContext;

    private final Activity mActivity;
    private boolean mIncludeVideo;
    private boolean mMultiple = true;

    private ImagePicker(Activity activity) {
        mActivity = activity;
        sContext = activity.getApplicationContext();
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker language(String language) {
        return this;
    }

    public ImagePicker theme(int theme) {
        return this;
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        mIncludeVideo = includeVideo;
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    public ImagePicker toolbarDoneButtonText(String text) {
        return this;
    }

    public ImagePicker setTimeIntervalFilter(long startMillis, long endMillis) {
        return this;
    }

    public ImagePicker single() {
        mMultiple = false;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker imageFullDirectory(String directory) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mIncludeVideo) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent.setType("image/*");
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMultiple);
        mActivity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /** The picked items that could be read as files, in the order picked. */
    public static List<Image> getImages(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) uris.add(clipData.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<Image> images = new ArrayList<>();
        for (Uri uri : uris) {
            Image image = toImage(uri);
            if (image != null) images.add(image);
        }
        return images;
    }

    private static Image toImage(Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return new Image(file.hashCode(), file.getName(), file.getAbsolutePath());
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || sContext == null) return null;
        ContentResolver resolver = sContext.getContentResolver();
        String path = null, name = null;
        long id = uri.hashCode(), modifiedSec = 0;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = string(cursor, MediaStore.MediaColumns.DATA);
                name = string(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
                String idText = string(cursor, MediaStore.MediaColumns._ID);
                if (idText != null) id = Long.parseLong(idText);
                String modified = string(cursor, MediaStore.MediaColumns.DATE_MODIFIED);
                if (modified != null) modifiedSec = Long.parseLong(modified);
            }
        } catch (RuntimeException e) {
            // not a media provider: the item is copied below
        }
        if (path != null && new File(path).exists()) {
            return new Image(id, name != null ? name : new File(path).getName(), path);
        }
        return copyToCache(resolver, uri, id, name, modifiedSec);
    }

    /** An item with no file of its own is copied into the cache, keeping its name (or type) and its date. */
    private static Image copyToCache(ContentResolver resolver, Uri uri, long id, String name, long modifiedSec) {
        if (name == null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            name = id + (ext != null ? "." + ext : "");
        }
        File folder = new File(sContext.getCacheDir(), "imagepicker");
        File file = new File(folder, name);
        folder.mkdirs();
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (modifiedSec > 0) file.setLastModified(modifiedSec * 1000);
        return new Image(id, name, file.getAbsolutePath());
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }
}
