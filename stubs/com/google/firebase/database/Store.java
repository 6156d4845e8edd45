// Part of the stand-in for the Firebase Realtime Database, which no registry serves: the one tree of
// values that every caller in the process shares (the "server"), with the value listeners on it.
// Nodes are never changed in place: a write copies the maps along its path, so a snapshot is a plain
// reference. Listeners are told on the main thread, like the SDK's.
package com.google.firebase.database;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Executor;

final class Store {

    /** Firebase key order: keys that are 32-bit integers first, by value, then the others as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static Executor sDelivery;

    private static Object sRoot;
    private static final List<Registration> sRegistrations = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        Object last;
        boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    private Store() {
    }

    static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<String> split(String path) {
        List<String> result = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) result.add(segment);
        }
        return result;
    }

    static Object at(Object node, List<String> path) {
        for (String segment : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    static synchronized Object read(List<String> path) {
        return at(sRoot, path);
    }

    /** Writes each path's value (already in tree form; null removes), then tells the listeners. */
    static synchronized void write(Map<List<String>, Object> changes) {
        for (Map.Entry<List<String>, Object> change : changes.entrySet()) {
            sRoot = put(sRoot, change.getKey(), 0, change.getValue());
        }
        for (Registration registration : new ArrayList<>(sRegistrations)) {
            Object now = registration.query.view(sRoot);
            if (!Objects.equals(now, registration.last)) {
                registration.last = now;
                deliver(registration, now);
            }
        }
    }

    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(index);
        Object child = put(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        registration.last = query.view(sRoot);
        if (!once) sRegistrations.add(registration);
        deliver(registration, registration.last);
    }

    static synchronized void unlisten(ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(sRegistrations)) {
            if (registration.listener == listener) {
                registration.active = false;
                sRegistrations.remove(registration);
            }
        }
    }

    private static void deliver(Registration registration, Object value) {
        DataSnapshot snapshot = new DataSnapshot(registration.query.getKeyOfPath(), value);
        (sDelivery != null ? sDelivery : TaskExecutors.MAIN_THREAD).execute(() -> {
            if (registration.once || registration.active) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }
}
