package com.google.firebase.database;

import android.support.annotation.NonNull;

/** Stand-in for the Firebase Realtime Database listener (see FirebaseDatabase). */
public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot dataSnapshot);

    void onCancelled(@NonNull DatabaseError databaseError);
}
