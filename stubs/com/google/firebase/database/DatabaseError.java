// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): the in-memory tree
// never fails, so no error is ever made.
package com.google.firebase.database;

/**
 * Has no members in this stub, unlike the Firebase SDK's DatabaseError, which carries an error
 * code and message.
 */
public class DatabaseError {
}
