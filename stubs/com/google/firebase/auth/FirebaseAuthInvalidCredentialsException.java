// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException, which no registry
// serves: the in-memory sign-in stand-in fails with it on a wrong password, an unknown account, a wrong
// SMS code or a badly formed phone number or email.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
