// Stand-in for Firebase Authentication's PhoneAuthCredential, which no registry serves: a verification id
// with the SMS code the user typed, checked by the in-memory sign-in stand-in.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {

    final String mVerificationId;
    final String mCode;

    PhoneAuthCredential(String verificationId, String code) {
        super(null);
        mVerificationId = verificationId;
        mCode = code;
    }
}
