package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.FileNotFoundException;
import java.net.URL;

/**
 * Stand-in for a Firebase Storage reference (see FirebaseStorage). An object that is in the bucket
 * gives a file: Uri of it; one that is not fails, as a missing object does on the server.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    public Task<Uri> getDownloadUrl() {
        URL url = StorageReference.class.getResource("/firebase-data/storage/" + path);
        if (url == null) {
            return new Task<>(null, new FileNotFoundException("Object does not exist at location: " + path));
        }
        return new Task<>(Uri.parse(url.toString()), null);
    }
}
