// Stand-in for the Firebase Realtime Database SDK's DatabaseException, which no registry serves: thrown
// by the in-process database when a value can't be mapped to the asked type.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
