package com.google.firebase.database;

/** Stand-in for the Firebase Realtime Database error (see FirebaseDatabase); the local one never fails. */
public class DatabaseError {
}
