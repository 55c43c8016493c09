// Stand-in for Firebase's DatabaseError: the JSON document could not be read.
package com.google.firebase.database;

public class DatabaseError {
}
