package com.google.firebase.database;

/** Stand-in for a Firebase Realtime Database reference (see FirebaseDatabase). */
public class DatabaseReference extends Query {
    private static long lastPushKey;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, 0);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /** A new child whose key sorts after every key pushed before it, as the real push ids do. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushKey = Math.max(System.currentTimeMillis(), lastPushKey + 1);
            return child("-" + lastPushKey);
        }
    }

    public void setValue(Object value) {
        database.set(path, value);
    }
}
