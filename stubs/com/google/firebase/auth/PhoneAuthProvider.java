// Stand-in for Firebase Authentication's PhoneAuthProvider, which no registry serves: "sends" a 6-digit
// SMS code by writing it to the log (android.util.Log, tag FirebaseAuth), hands the caller a verification
// id, and turns that id and the typed code into a credential.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private final FirebaseAuth mAuth;

    private PhoneAuthProvider(FirebaseAuth auth) {
        mAuth = auth;
    }

    public static PhoneAuthProvider getInstance(FirebaseAuth auth) {
        return new PhoneAuthProvider(auth);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The number must be in international form, "+" and 7 to 15 digits; the code stays valid until used. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        String number = phoneNumber == null ? "" : phoneNumber.replaceAll("[\\s()-]", "");
        TaskExecutors.MAIN_THREAD.execute(() -> {
            if (!number.matches("\\+[0-9]{7,15}")) {
                callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                        "The format of the phone number provided is incorrect."));
                return;
            }
            callbacks.onCodeSent(mAuth.startVerification(number), new ForceResendingToken());
        });
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
