// Stand-in for Firebase Authentication's AuthResult, which no registry serves: the account a sign-in of
// the in-memory stand-in ended with.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser mUser;

    AuthResult(FirebaseUser user) {
        mUser = user;
    }

    public FirebaseUser getUser() {
        return mUser;
    }
}
