// Stand-in for Firebase Authentication's FirebaseUser, which no registry serves: an account of the
// in-memory sign-in stand-in (uid, display name, and the email, password, phone number or provider
// token it signs in with).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseUser {

    private final FirebaseAuth mAuth;
    private final String mUid;
    String mDisplayName;
    String mEmail;
    String mPassword;
    String mPhoneNumber;
    String mAccountKey;

    FirebaseUser(FirebaseAuth auth, String uid) {
        mAuth = auth;
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult());
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (mAuth) {
            mDisplayName = request.mDisplayName;
        }
        return Tasks.forResult(null);
    }

    /** Fails for a badly formed address or one that another account already has. */
    public Task<Void> updateEmail(String email) {
        synchronized (mAuth) {
            if (email == null || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
            }
            FirebaseUser owner = mAuth.findByEmail(email);
            if (owner != null && owner != this) {
                return Tasks.forException(new FirebaseException("The email address is already in use by another account."));
            }
            mEmail = email;
        }
        return Tasks.forResult(null);
    }

    public Task<Void> updatePassword(String password) {
        synchronized (mAuth) {
            mPassword = password;
        }
        return Tasks.forResult(null);
    }
}
