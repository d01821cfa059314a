// Stand-in for Firebase's RemoteMessage (firebase-messaging, not served): the sender and the data map of a push message.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();

    /** "from" is the sender; every other String entry of the bundle is a data key. */
    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        for (String key : bundle.keySet()) {
            if (!key.equals("from") && bundle.get(key) instanceof String) data.put(key, bundle.getString(key));
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
