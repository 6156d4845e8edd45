// Stand-in for the Firebase Storage SDK's OnProgressListener, which no registry serves: told, on the main
// thread, how far an upload to or download from the local storage folder has got.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT snapshot);
}
