// Stand-in for the Firebase Realtime Database SDK's ValueEventListener, which no registry serves:
// told the value at a path of the in-process database tree, on attach and after each change.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
