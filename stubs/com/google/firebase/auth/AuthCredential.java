// Stand-in for Firebase Authentication's AuthCredential, which no registry serves: what a provider hands
// the in-memory sign-in stand-in (a Facebook or Twitter token, or a phone verification).
package com.google.firebase.auth;

public class AuthCredential {

    /** Names the account this credential signs in to, e.g. "facebook.com:<token>". */
    final String mAccountKey;

    AuthCredential(String accountKey) {
        mAccountKey = accountKey;
    }
}
