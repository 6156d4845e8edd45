// Stand-in for the Firebase Realtime Database SDK's DatabaseError, which no registry serves: the error
// a listener of the in-process database is cancelled with.
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public DatabaseException toException() {
        return new DatabaseException(mMessage);
    }
}
