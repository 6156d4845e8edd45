// Stand-in for the Firebase Storage SDK's StorageReference, which no registry serves: a path in the local
// storage folder, to upload to, download from, get a file: download URL of, or delete.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Each reference is a file under the local root folder of its FirebaseStorage here, where the real
 * SDK names an object in a cloud bucket.
 */
public class StorageReference {

    private final FirebaseStorage mStorage;
    private final String mPath;

    StorageReference(FirebaseStorage storage, String path) {
        mStorage = storage;
        mPath = path;
    }

    public StorageReference child(String path) {
        StringBuilder result = new StringBuilder(mPath);
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (result.length() > 0) result.append('/');
            result.append(segment);
        }
        return new StorageReference(mStorage, result.toString());
    }

    /** The full path in the bucket, with a leading slash. */
    public String getPath() {
        return "/" + mPath;
    }

    File file() {
        return new File(mStorage.mRoot, mPath);
    }

    public UploadTask putFile(Uri uri) {
        return putFile(uri, null);
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        if ("file".equals(uri.getScheme())) {
            File source = new File(uri.getPath());
            return new UploadTask(() -> new FileInputStream(source), source.length(), file(), metadata);
        }
        return new UploadTask(() -> mStorage.mContext.getContentResolver().openInputStream(uri), -1, file(), metadata);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(() -> new ByteArrayInputStream(bytes), bytes.length, file(), null);
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(file(), destination);
    }

    /**
     * Gives a file: Uri of the stored copy, not the real SDK's https download URL.
     */
    public Task<Uri> getDownloadUrl() {
        File stored = file();
        if (!stored.isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + getPath()));
        return Tasks.forResult(Uri.fromFile(stored));
    }

    public Task<Void> delete() {
        File stored = file();
        if (!stored.isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + getPath()));
        stored.delete();
        StorageMetadata.fileBeside(stored).delete();
        return Tasks.forResult(null);
    }
}
