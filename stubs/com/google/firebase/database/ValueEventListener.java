// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): what a screen hears
// from a node.
package com.google.firebase.database;

public interface ValueEventListener {
    void onCancelled(DatabaseError error);

    void onDataChange(DataSnapshot snapshot);
}
