// Part of the stand-in for Cloud Functions for Firebase, which no registry serves: the chat callables and
// trigger. chatPostMessage stores a message from the signed-in user (name and photo from users/<uid>)
// under chats/<event>/<chat>/messages, makes it the lastMessage, and marks it unread for each other
// participant (unreadMessages/<uid>/<message> = its time). chatCreate makes a group under a new key with
// its title and participants. The trigger, on every change under "events", adds each event participant
// missing from the event's "public" chat, with a "system:join" message for each guest who joined. A second
// trigger, on every change under "chats", keeps each participant's unread count per chat
// (users/<uid>/chats/<event>/<chat>: the number of its unreadMessages/<uid> entries, gone at 0).
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Chats {

    private Chats() {
    }

    static Map<String, Object> postMessage(String uid, Map<?, ?> data) throws FirebaseException {
        String eventKey = (String) data.get("eventKey");
        String chatKey = (String) data.get("chatKey");
        String messageKey = (String) data.get("messageKey");
        String chatPath = "chats/" + eventKey + "/" + chatKey;
        DataSnapshot chat = Server.read(chatPath);
        if (eventKey == null || chatKey == null || messageKey == null || !chat.exists()) {
            throw new FirebaseException("NOT_FOUND: no chat " + chatPath);
        }
        Map<String, Object> message = message(uid, messageKey, (String) data.get("body"), "text");
        Map<String, Object> update = new HashMap<>();
        update.put(chatPath + "/messages/" + messageKey, message);
        update.put(chatPath + "/lastMessage", message);
        for (DataSnapshot participant : chat.child("participants").getChildren()) {
            if (!uid.equals(participant.getKey())) {
                update.put(chatPath + "/unreadMessages/" + participant.getKey() + "/" + messageKey, message.get("time"));
            }
        }
        Server.write(update);
        Map<String, Object> answer = new HashMap<>();
        answer.put("messageKey", messageKey);
        return answer;
    }

    static Map<String, Object> create(Map<?, ?> data) throws FirebaseException {
        String eventKey = (String) data.get("eventKey");
        Object participants = data.get("participants");
        if (eventKey == null || !(participants instanceof List) || ((List<?>) participants).isEmpty()) {
            throw new FirebaseException("INVALID_ARGUMENT: a chat needs an event and participants");
        }
        String chatKey = Server.pushKey("chats/" + eventKey);
        Map<String, Object> update = new HashMap<>();
        update.put("chats/" + eventKey + "/" + chatKey + "/title", data.get("title"));
        for (Object participant : (List<?>) participants) {
            update.put("chats/" + eventKey + "/" + chatKey + "/participants/" + participant, participant(String.valueOf(participant)));
        }
        Server.write(update);
        Map<String, Object> answer = new HashMap<>();
        answer.put("chatKey", chatKey);
        return answer;
    }

    static void watchEvents() {
        FirebaseDatabase.getInstance().getReference().child("events").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot events) {
                Server.THREADS.execute(() -> keepPublicChats(events));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    static void watchChats() {
        FirebaseDatabase.getInstance().getReference().child("chats").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot chats) {
                Server.THREADS.execute(Chats::keepUnreadCounts);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /** Counts from the tree as it is now: runs of this trigger may finish out of order. */
    private static synchronized void keepUnreadCounts() {
        Map<String, Object> update = new HashMap<>();
        for (DataSnapshot event : Server.read("chats").getChildren()) {
            for (DataSnapshot chat : event.getChildren()) {
                for (DataSnapshot participant : chat.child("participants").getChildren()) {
                    long unread = 0;
                    for (DataSnapshot ignored : chat.child("unreadMessages/" + participant.getKey()).getChildren()) unread++;
                    String path = "users/" + participant.getKey() + "/chats/" + event.getKey() + "/" + chat.getKey();
                    if ((long) Server.number(Server.read(path).getValue(), 0) != unread) update.put(path, unread == 0 ? null : unread);
                }
            }
        }
        if (!update.isEmpty()) Server.write(update);
    }

    private static synchronized void keepPublicChats(DataSnapshot events) {
        Map<String, Object> update = new HashMap<>();
        for (DataSnapshot event : events.getChildren()) {
            String chatPath = "chats/" + event.getKey() + "/public";
            DataSnapshot members = Server.read(chatPath + "/participants");
            for (DataSnapshot participant : event.child("participants").getChildren()) {
                String uid = participant.getKey();
                if (members.child(uid).exists()) continue;
                Map<String, Object> member = participant(uid);
                update.put(chatPath + "/participants/" + uid, member);
                if ("guest".equals(participant.getValue())) {
                    String messageKey = Server.pushKey(chatPath + "/messages");
                    Map<String, Object> joined = message(uid, messageKey, member.get("name") + " joined the event", "system:join");
                    update.put(chatPath + "/messages/" + messageKey, joined);
                    update.put(chatPath + "/lastMessage", joined);
                }
            }
        }
        if (!update.isEmpty()) Server.write(update);
    }

    private static Map<String, Object> participant(String uid) {
        DataSnapshot user = Server.read("users/" + uid);
        Map<String, Object> participant = new HashMap<>();
        participant.put("name", user.child("name").getValue());
        participant.put("profileImageURL", user.child("profileImageURL").getValue());
        // an account without a name or photo yet still counts as a member
        if (participant.get("name") == null) participant.put("name", "");
        return participant;
    }

    private static Map<String, Object> message(String uid, String messageKey, String body, String type) {
        DataSnapshot sender = Server.read("users/" + uid);
        Map<String, Object> message = new HashMap<>();
        message.put("senderId", uid);
        message.put("senderName", sender.child("name").getValue());
        message.put("senderImage", sender.child("profileImageURL").getValue());
        message.put("messageKey", messageKey);
        message.put("body", body);
        message.put("type", type);
        message.put("time", System.currentTimeMillis());
        return message;
    }
}
