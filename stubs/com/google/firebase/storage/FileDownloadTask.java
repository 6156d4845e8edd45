// Stand-in for the Firebase Storage SDK's FileDownloadTask, which no registry serves: copies a stored file
// from the local storage folder to the given file.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the object's file out of a local storage folder, where the Firebase SDK downloads it over
 * the network; an object that isn't there fails the task with FileNotFoundException.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    public static class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot(long transferred, long total) {
            super(transferred, total);
        }
    }

    private final File mStored;
    private final File mDestination;

    FileDownloadTask(File stored, File destination) {
        mStored = stored;
        mDestination = destination;
        start();
    }

    @Override
    TaskSnapshot run() throws Exception {
        if (!mStored.isFile()) throw new FileNotFoundException("Object does not exist at location: " + mStored);
        File folder = mDestination.getParentFile();
        if (folder != null) folder.mkdirs();
        try (InputStream in = new FileInputStream(mStored); OutputStream out = new FileOutputStream(mDestination)) {
            copy(in, out, mStored.length());
        }
        return new TaskSnapshot(mDestination.length(), mDestination.length());
    }

    @Override
    TaskSnapshot snapshot(long transferred, long total) {
        return new TaskSnapshot(transferred, total);
    }

    @Override
    void discard() {
        mDestination.delete();
    }
}
