// Stand-in for Firebase Authentication's UserProfileChangeRequest, which no registry serves: the new
// display name for an account of the in-memory sign-in stand-in.
package com.google.firebase.auth;

public class UserProfileChangeRequest {

    final String mDisplayName;

    private UserProfileChangeRequest(String displayName) {
        mDisplayName = displayName;
    }

    public static class Builder {
        private String mDisplayName;

        public Builder setDisplayName(String displayName) {
            mDisplayName = displayName;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(mDisplayName);
        }
    }
}
