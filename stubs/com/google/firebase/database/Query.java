package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for a Firebase Realtime Database query (see FirebaseDatabase). */
public class Query {
    final FirebaseDatabase database;
    final String path;
    private final int limitLast;

    Query(FirebaseDatabase database, String path, int limitLast) {
        this.database = database;
        this.path = path;
        this.limitLast = limitLast;
    }

    /** Children are ordered by key, as the real database orders them by default. */
    public Query limitToLast(int limit) {
        // Unlike the real client, which throws IllegalArgumentException for a limit of zero or
        // less, this accepts such a limit and then applies no limit at all.
        return new Query(database, path, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    DataSnapshot snapshot() {
        Object value = database.get(path);
        if (limitLast > 0 && value instanceof Map) {
            TreeMap<String, Object> last = new TreeMap<>();
            for (Map.Entry<String, Object> e : new TreeMap<>((Map<String, Object>) value).descendingMap().entrySet()) {
                if (last.size() == limitLast) {
                    break;
                }
                last.put(e.getKey(), e.getValue());
            }
            value = last;
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), value);
    }
}
