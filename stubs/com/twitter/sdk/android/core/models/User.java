// Plain stand-in for Twitter Kit's User model (a service that is not rebuilt here): the account's id, name
// and profile image URL (null when the account has none).
package com.twitter.sdk.android.core.models;

public class User {

    public final long id;
    public final String name;
    public final String profileImageUrl;

    public User(long id, String name, String profileImageUrl) {
        this.id = id;
        this.name = name;
        this.profileImageUrl = profileImageUrl;
    }
}
