// Stand-in for the Firebase Realtime Database SDK's DatabaseReference, which no registry serves: a path
// in the in-process database tree that writes values (setValue, updateChildren, removeValue) and makes
// push keys. Writes apply at once; the returned Task completes on the main thread after the listeners
// have been told, as the server's acknowledgement does.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long sLastPushTime;
    private static final int[] sLastRandom = new int[12];

    DatabaseReference(List<String> path) {
        super(path, null, null);
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(mPath);
        childPath.addAll(Store.split(path));
        return new DatabaseReference(childPath);
    }

    public String getKey() {
        return getKeyOfPath();
    }

    /** A child with a new unique key: 8 characters of time, then 12 random ones, so keys sort by time. */
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder();
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            if (now == sLastPushTime) {
                int i = 11;
                while (i >= 0 && sLastRandom[i] == 63) sLastRandom[i--] = 0;
                if (i >= 0) sLastRandom[i]++;
            } else {
                for (int i = 0; i < 12; i++) sLastRandom[i] = RANDOM.nextInt(64);
            }
            sLastPushTime = now;
            for (int i = 7; i >= 0; i--) {
                key.insert(0, PUSH_CHARS.charAt((int) (now % 64)));
                now /= 64;
            }
            for (int i = 0; i < 12; i++) key.append(PUSH_CHARS.charAt(sLastRandom[i]));
        }
        return child(key.toString());
    }

    public Task<Void> setValue(Object value) {
        Store.write(Collections.singletonMap(mPath, Mapper.toTree(value)));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Writes every key (a child path, slashes allowed) at once. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            changes.put(child(entry.getKey()).mPath, Mapper.toTree(entry.getValue()));
        }
        Store.write(changes);
        return Tasks.forResult(null);
    }

    /** The whole tree lives in this process, so every path is always in sync. */
    public void keepSynced(boolean keepSynced) {
    }
}
