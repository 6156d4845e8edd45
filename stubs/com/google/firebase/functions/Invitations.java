// Part of the stand-in for Cloud Functions for Firebase, which no registry serves: the callable
// retrieveInvitationCode. It gives an event its invitation once: a new 6-character code, stored on the
// event (invitation/code, invitation/shortUrl) and under invitations/<code> (event id and title, the
// inviter's name) where a joining user looks it up. Later calls return the event's code. The short URL
// is the app's web address with "?code=<code>", the form the app's invite-link reader takes apart.
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;
import com.google.firebase.database.DataSnapshot;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class Invitations {

    private static final String INVITE_URL = "http://www.app.example/invite?code=";
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Invitations() {
    }

    static synchronized Map<String, Object> retrieve(String uid, Map<?, ?> data) throws FirebaseException {
        String eventId = (String) data.get("eventId");
        DataSnapshot event = Server.read("events/" + eventId);
        if (eventId == null || !event.exists()) throw new FirebaseException("NOT_FOUND: no event " + eventId);
        String code = event.child("invitation/code").getValue(String.class);
        String shortUrl = event.child("invitation/shortUrl").getValue(String.class);
        if (code == null) {
            do {
                StringBuilder next = new StringBuilder();
                for (int i = 0; i < 6; i++) next.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
                code = next.toString();
            } while (Server.read("invitations/" + code).exists());
            shortUrl = INVITE_URL + code;

            Map<String, Object> invitation = new HashMap<>();
            invitation.put("eventId", eventId);
            invitation.put("eventTitle", event.child("title").getValue(String.class));
            invitation.put("inviterName", Server.read("users/" + uid + "/name").getValue(String.class));
            Map<String, Object> update = new HashMap<>();
            update.put("events/" + eventId + "/invitation/code", code);
            update.put("events/" + eventId + "/invitation/shortUrl", shortUrl);
            update.put("invitations/" + code, invitation);
            Server.write(update);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("invitationCode", code);
        answer.put("shortUrl", shortUrl);
        return answer;
    }
}
