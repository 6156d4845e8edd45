// Stand-in for Firebase Authentication's GetTokenResult, which no registry serves: the answer to an id token
// request of the in-memory sign-in stand-in; the app only waits for it and reads no token.
package com.google.firebase.auth;

public class GetTokenResult {

    GetTokenResult() {
    }
}
