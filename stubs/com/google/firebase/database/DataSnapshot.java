// Stand-in for the Firebase Realtime Database SDK's DataSnapshot, which no registry serves: an unchanging
// value of the in-process database tree at one key, read as plain maps/lists/values or mapped onto a class.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String mKey;
    private final Object mNode;

    DataSnapshot(String key, Object node) {
        mKey = key;
        mNode = node;
    }

    public String getKey() {
        return mKey;
    }

    public boolean exists() {
        return mNode != null;
    }

    public Object getValue() {
        return Mapper.plain(mNode);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Mapper.convert(mNode, valueType);
    }

    public DataSnapshot child(String path) {
        List<String> segments = Store.split(path);
        return new DataSnapshot(segments.isEmpty() ? mKey : segments.get(segments.size() - 1), Store.at(mNode, segments));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mNode instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) mNode).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
