package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database client. Any url gives this one local database: a
 * tree in memory, filled at first use from stubs/firebase-data/database.json (the server's
 * content). A write reaches every listener of that place, its parents and its children; listeners
 * are called on the main thread, after they are added, as the real client does.
 */
public class FirebaseDatabase {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static FirebaseDatabase instance;
    private final Map<String, Object> root;
    private final List<Query> queries = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    private FirebaseDatabase() {
        root = GSON.fromJson(new InputStreamReader(FirebaseDatabase.class.getResourceAsStream(
                "/firebase-data/database.json"), StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
    }

    /**
     * The url is ignored, so every call gives the same single instance, whereas the real client
     * keeps one instance per database url.
     */
    public static synchronized FirebaseDatabase getInstance(String url) {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Persistence is ignored: the real client caches data on disk when enabled, while this one
     * keeps its tree in memory only, so writes are lost when the process ends.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized Object get(String path) {
        Object node = root;
        for (String name : path.isEmpty() ? new String[0] : path.split("/")) {
            if (node instanceof Map) {
                node = ((Map<?, ?>) node).get(name);
            } else if (node instanceof List && name.matches("\\d+") && Integer.parseInt(name) < ((List<?>) node).size()) {
                node = ((List<?>) node).get(Integer.parseInt(name));
            } else {
                return null;
            }
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] names = path.split("/");
        for (int i = 0; i < names.length - 1; i++) {
            if (!(node.get(names[i]) instanceof Map)) {
                node.put(names[i], new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(names[i]);
        }
        Object plain = value == null ? null : GSON.fromJson(GSON.toJsonTree(value), Object.class);
        if (plain == null) {
            node.remove(names[names.length - 1]);
        } else {
            node.put(names[names.length - 1], plain);
        }
        for (int i = 0; i < queries.size(); i++) {
            String p = queries.get(i).path;
            if (p.isEmpty() || (path + "/").startsWith(p + "/") || (p + "/").startsWith(path + "/")) {
                dispatch(queries.get(i), listeners.get(i));
            }
        }
    }

    synchronized void addListener(Query query, ValueEventListener listener) {
        queries.add(query);
        listeners.add(listener);
        dispatch(query, listener);
    }

    private void dispatch(final Query query, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(query.snapshot());
            }
        });
    }
}
