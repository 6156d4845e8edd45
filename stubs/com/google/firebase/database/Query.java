// Stand-in for the Firebase Realtime Database SDK's Query, which no registry serves: a view of one path
// of the in-process database tree, optionally ordered by a child and starting at a value, with value
// listeners that fire on attach and again whenever the view changes.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final List<String> mPath;
    private final List<String> mOrderBy;
    private final Object mStartAt;

    Query(List<String> path, List<String> orderBy, Object startAt) {
        mPath = path;
        mOrderBy = orderBy;
        mStartAt = startAt;
    }

    public Query orderByChild(String path) {
        return new Query(mPath, Store.split(path), mStartAt);
    }

    public Query startAt(String value) {
        return new Query(mPath, mOrderBy, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Store.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Store.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        Store.unlisten(listener);
    }

    String getKeyOfPath() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    /** What this query shows of the tree: the node at the path, or its children filtered and ordered. */
    Object view(Object root) {
        Object node = Store.at(root, mPath);
        if (mOrderBy == null && mStartAt == null) return node;
        if (!(node instanceof Map)) return null;
        List<Map.Entry<?, ?>> children = new ArrayList<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            if (mStartAt == null || compare(orderValue(child), mStartAt) >= 0) children.add(child);
        }
        children.sort((a, b) -> {
            int byValue = compare(orderValue(a), orderValue(b));
            return byValue != 0 ? byValue : Store.KEY_ORDER.compare((String) a.getKey(), (String) b.getKey());
        });
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> child : children) result.put((String) child.getKey(), child.getValue());
        return result.isEmpty() ? null : result;
    }

    private Object orderValue(Map.Entry<?, ?> child) {
        return mOrderBy == null ? null : Store.at(child.getValue(), mOrderBy);
    }

    /** Firebase value order: null, false, true, numbers, strings, then objects. */
    private static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
