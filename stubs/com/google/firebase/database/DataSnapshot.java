// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a node's value at one
// moment.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Whether the node holds a value. */
    public boolean exists() {
        return value != null;
    }

    /** The value, or null. */
    public Object getValue() {
        return value;
    }
}
