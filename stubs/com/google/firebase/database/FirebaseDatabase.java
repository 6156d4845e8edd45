// Stand-in for the Firebase Realtime Database SDK's FirebaseDatabase, which no registry serves: the entry
// point to the one in-process database tree that every caller in the app shares.
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** The tree is kept in this process's memory: there is no separate disk cache to switch on. */
    public void setPersistenceEnabled(boolean enabled) {
    }
}
