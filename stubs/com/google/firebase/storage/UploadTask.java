// Stand-in for the Firebase Storage SDK's UploadTask, which no registry serves: copies a file, stream or
// bytes into the local storage folder (through a temporary file, so a cancelled upload leaves nothing),
// and writes the custom metadata beside it.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    public static class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot(long transferred, long total) {
            super(transferred, total);
        }
    }

    interface Source {
        InputStream open() throws IOException;
    }

    private final Source mSource;
    private final long mTotal;
    private final File mTarget;
    private final File mPart;
    private final StorageMetadata mMetadata;

    UploadTask(Source source, long total, File target, StorageMetadata metadata) {
        mSource = source;
        mTotal = total;
        mTarget = target;
        mPart = new File(target.getPath() + ".part");
        mMetadata = metadata;
        start();
    }

    @Override
    TaskSnapshot run() throws Exception {
        File folder = mTarget.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("Can't create " + folder);
        try (InputStream in = mSource.open(); OutputStream out = new FileOutputStream(mPart)) {
            copy(in, out, mTotal);
        }
        if (!mPart.renameTo(mTarget)) throw new IOException("Can't store " + mTarget);
        if (mMetadata != null) mMetadata.saveBeside(mTarget);
        return new TaskSnapshot(mTarget.length(), mTarget.length());
    }

    @Override
    TaskSnapshot snapshot(long transferred, long total) {
        return new TaskSnapshot(transferred, total);
    }

    @Override
    void discard() {
        mPart.delete();
    }
}
