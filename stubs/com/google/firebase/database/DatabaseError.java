// Stand-in for the server's DatabaseError.
package com.google.firebase.database;

public class DatabaseError {
}
