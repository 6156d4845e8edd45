// Plain stand-in for the Facebook SDK's CallbackManager (a sign-in service that is not rebuilt here): the app
// hands it its activity results. The stand-in sign-in starts no activity, so there are none of its own to read.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
