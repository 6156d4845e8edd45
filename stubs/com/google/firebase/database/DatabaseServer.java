// Part of the stand-in for the Firebase Realtime Database, which no registry serves: the server side's
// direct, synchronous read of the shared tree, for the in-process Cloud Functions stand-in
// (com.google.firebase.functions), which reads where the real server would.
package com.google.firebase.database;

public final class DatabaseServer {

    private DatabaseServer() {
    }

    public static DataSnapshot read(String path) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference(path);
        return new DataSnapshot(reference.getKey(), Store.read(reference.mPath));
    }
}
