// Stand-in for the Cloud Functions for Firebase client SDK, which no registry serves, and for the server
// functions it calls: each callable the app names runs here, in this process, against the in-process
// database and storage stand-ins (see HttpsCallableReference). Getting the instance also starts the
// server's database triggers that keep each event's public chat and the users' unread counts (see Chats).
package com.google.firebase.functions;

public class FirebaseFunctions {

    private static FirebaseFunctions sInstance;

    private FirebaseFunctions() {
    }

    public static synchronized FirebaseFunctions getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseFunctions();
            Chats.watchEvents();
            Chats.watchChats();
        }
        return sInstance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
