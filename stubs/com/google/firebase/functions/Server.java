// Part of the stand-in for Cloud Functions for Firebase, which no registry serves: what the in-process
// server functions share: their threads, JSON-like values, and reads and writes of the in-process
// database and storage stand-ins.
package com.google.firebase.functions;

import android.net.Uri;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseServer;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Server {

    static final ExecutorService THREADS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "functions");
        thread.setDaemon(true);
        return thread;
    });

    private Server() {
    }

    /** A value as it comes out of JSON: HashMap, ArrayList, String, Boolean, Integer, Long or Double. */
    static Object json(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d != Math.rint(d) || Double.isInfinite(d)) return d;
            long l = ((Number) value).longValue();
            return (l == (int) l) ? (Object) (int) l : (Object) l;
        }
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(entry.getKey()), json(entry.getValue()));
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(json(item));
            return list;
        }
        throw new IllegalArgumentException("Object cannot be encoded in JSON: " + value.getClass().getName());
    }

    static double number(Object value, double fallback) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return fallback;
    }

    static DataSnapshot read(String path) {
        return DatabaseServer.read(path);
    }

    static void write(Map<String, Object> update) {
        FirebaseDatabase.getInstance().getReference().updateChildren(update);
    }

    static String pushKey(String path) {
        return FirebaseDatabase.getInstance().getReference(path).push().getKey();
    }

    /** A storage reference from a storage path or a download URL made by the storage stand-in. */
    static StorageReference reference(String pathOrUrl) {
        FirebaseStorage storage = FirebaseStorage.getInstance();
        return pathOrUrl.contains(":") ? storage.getReferenceFromUrl(pathOrUrl) : storage.getReference().child(pathOrUrl);
    }

    /** The local file behind a stored object; fails when nothing is stored there. */
    static File storedFile(String pathOrUrl) throws Exception {
        return new File(Tasks.await(reference(pathOrUrl).getDownloadUrl()).getPath());
    }

    /** Stores a local file at the storage path; returns {path, download URL}. */
    static String[] store(File file, String path) throws Exception {
        StorageReference reference = FirebaseStorage.getInstance().getReference().child(path);
        Tasks.await(reference.putFile(Uri.fromFile(file)));
        return new String[]{reference.getPath(), Tasks.await(reference.getDownloadUrl()).toString()};
    }
}
