// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): one node of the
// in-memory tree, with its value and the listeners that follow it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final Map<String, DatabaseReference> children = new HashMap<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private Object value;

    /** The child at key, made on first use. */
    public DatabaseReference child(String key) {
        return children.computeIfAbsent(key, k -> new DatabaseReference());
    }

    /** Adds a value listener; it hears the current value at once and every later change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        listener.onDataChange(new DataSnapshot(value));
        return listener;
    }

    /** Removes a value listener; it hears no more changes. */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** The server's write: stores the value and tells every listener of this node. */
    public void setValue(Object newValue) {
        value = newValue;
        // Listeners run at once within this call, unlike Firebase, which delivers value events
        // later on the main thread.
        for (ValueEventListener listener : new ArrayList<>(listeners)) {
            listener.onDataChange(new DataSnapshot(newValue));
        }
    }
}
