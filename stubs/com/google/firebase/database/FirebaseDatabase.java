// Stand-in for the Firebase Realtime Database SDK, which no registry here serves: an in-memory
// tree that the live-games screens read and that a test or a try writes as the broadcaster.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private final DatabaseReference root = new DatabaseReference();

    /** The process-wide database. */
    public static FirebaseDatabase getInstance() {
        // Needs no initialised FirebaseApp, unlike the SDK, whose getInstance throws without one.
        return instance;
    }

    /** The root reference. */
    public DatabaseReference getReference() {
        return root;
    }
}
