// Stand-in for the Cloud Functions for Firebase client SDK's HttpsCallableReference, which no registry
// serves: call(data) runs the named server function on a background thread as the signed-in user; the
// data and the reply pass as JSON values would. validateGooglePurchase always answers "not valid": no
// purchase is ever valid here.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

public class HttpsCallableReference {

    private final String mName;

    HttpsCallableReference(String name) {
        mName = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String uid = user == null ? null : user.getUid();
        Object request = Server.json(data);
        return Tasks.call(Server.THREADS, () -> new HttpsCallableResult(Server.json(handle(uid, (Map<?, ?>) request))));
    }

    private Object handle(String uid, Map<?, ?> data) throws Exception {
        if (uid == null) throw new FirebaseException("UNAUTHENTICATED: " + mName + " needs a signed-in user");
        switch (mName) {
            case "retrieveInvitationCode":
                return Invitations.retrieve(uid, data);
            case "mediaFetchClips":
                return MediaFetch.fetchClips(data);
            case "mediaFetchClipsV2":
                return MediaFetch.fetchClipsV2(data);
            case "mediaFetchClip":
                return MediaFetch.fetchClip(data);
            case "mediaMergeClips":
                return MediaMerge.merge(uid, data);
            case "chatPostMessage":
                return Chats.postMessage(uid, data);
            case "chatCreate":
                return Chats.create(data);
            case "validateGooglePurchase":
                Map<String, Object> answer = new HashMap<>();
                answer.put(String.valueOf(data.get("productId")), false);
                return answer;
            default:
                throw new FirebaseException("NOT_FOUND: no callable named " + mName);
        }
    }
}
