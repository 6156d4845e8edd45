// Stand-in for Firebase Authentication's FirebaseAuth, which no registry serves: a plain sign-in service
// with its accounts kept in this process's memory. Email and password, phone with an SMS code (see
// PhoneAuthProvider) and Facebook or Twitter tokens sign in; a wrong password, unknown account or
// wrong code fails with FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth {

    private static final String TAG = "FirebaseAuth";
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final SecureRandom mRandom = new SecureRandom();
    private final List<FirebaseUser> mAccounts = new ArrayList<>();
    /** Verification id to {phone number, SMS code}, from PhoneAuthProvider.verifyPhoneNumber. */
    private final Map<String, String[]> mVerifications = new HashMap<>();
    private FirebaseUser mCurrentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public synchronized void signOut() {
        mCurrentUser = null;
    }

    public synchronized Task<Void> updateCurrentUser(FirebaseUser user) {
        mCurrentUser = user;
        return Tasks.forResult(null);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = findByEmail(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("There is no user record corresponding to this identifier."));
        }
        if (user.mPassword == null || !user.mPassword.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    /** There is no mail service here: the reset is logged for an address that has an account. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (findByEmail(email) == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("There is no user record corresponding to this identifier."));
        }
        Log.i(TAG, "Password reset mail for " + email);
        return Tasks.forResult(null);
    }

    /** Signs in to the account of a phone verification or a provider token, making it on first use. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String accountKey = credential.mAccountKey;
        String phone = null;
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
            String[] verification = mVerifications.get(phoneCredential.mVerificationId);
            if (verification == null || !verification[1].equals(phoneCredential.mCode)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                        "The sms verification code used to create the phone auth credential is invalid."));
            }
            mVerifications.remove(phoneCredential.mVerificationId);
            phone = verification[0];
            accountKey = "phone:" + phone;
        }
        for (FirebaseUser account : mAccounts) {
            if (accountKey.equals(account.mAccountKey)) return signedIn(account);
        }
        FirebaseUser user = new FirebaseUser(this, randomString(28));
        user.mAccountKey = accountKey;
        user.mPhoneNumber = phone;
        mAccounts.add(user);
        return signedIn(user);
    }

    synchronized String startVerification(String phoneNumber) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        String verificationId = randomString(32);
        mVerifications.put(verificationId, new String[]{phoneNumber, code});
        Log.i(TAG, "SMS to " + phoneNumber + ": your verification code is " + code);
        return verificationId;
    }

    FirebaseUser findByEmail(String email) {
        for (FirebaseUser account : mAccounts) {
            if (account.mEmail != null && account.mEmail.equalsIgnoreCase(email)) return account;
        }
        return null;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        mCurrentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    private String randomString(int length) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; i++) result.append(UID_CHARS.charAt(mRandom.nextInt(UID_CHARS.length())));
        return result.toString();
    }
}
