// Stand-in for the Firebase Storage SDK's FirebaseStorage, which no registry serves: the storage bucket is
// a folder, "firebasestorage", in the app's files dir; download URLs are file: URIs into it.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.IOException;

public class FirebaseStorage {

    private static FirebaseStorage sInstance;

    final Context mContext;
    final File mRoot;

    private FirebaseStorage(Context context) {
        mContext = context;
        mRoot = new File(context.getFilesDir(), "firebasestorage");
    }

    public static synchronized FirebaseStorage getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (sInstance == null || sInstance.mContext != context) sInstance = new FirebaseStorage(context);
        return sInstance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** Takes a download URL made here (a file: URI inside the storage folder) or a gs://bucket/path one. */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        if ("gs".equals(uri.getScheme()) && uri.getPath() != null) {
            return getReference().child(uri.getPath());
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            try {
                String root = mRoot.getCanonicalPath() + File.separator;
                String path = new File(uri.getPath()).getCanonicalPath();
                if (path.startsWith(root)) return getReference().child(path.substring(root.length()));
            } catch (IOException ignored) {
                // not a path of this storage folder
            }
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed: " + url);
    }
}
