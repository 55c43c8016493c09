// Stand-in for Firebase's DatabaseReference: reads the whole JSON document (see FirebaseDatabase),
// walks to this reference's path and hands the node to the listener on the main thread, unless the
// listener has been removed by then.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    /**
     * One list is shared by every reference, so removing a listener through any reference stops
     * its pending delivery.
     */
    private static final List<ValueEventListener> listeners = new ArrayList<>();
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = pathString;
        return new DatabaseReference(childPath);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        // The document is delivered only once, and later changes are never sent, unlike Firebase,
        // which calls onDataChange again after each change.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                JsonElement node;
                try {
                    node = read();
                } catch (Exception e) {
                    Log.w("FirebaseDatabase", "can't read the database", e);
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                for (String name : path) {
                    node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private static JsonElement read() throws Exception {
        String where = System.getProperty("firebase.database.url", "stubs/database.json");
        try (InputStream in = where.contains(":") ? new URL(where).openStream() : new FileInputStream(where)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }
}
