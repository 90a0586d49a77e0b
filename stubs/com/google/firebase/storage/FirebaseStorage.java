package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage: the bucket is the folder stubs/firebase-data/storage, which the
 * build puts on the class path.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
