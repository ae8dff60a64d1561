/*
 * Starts an outgoing call by pushing an offer under the callee's node in calls. It then logs the
 * call locally as a made call (type 1), keyed by the offer's push key. Without a connection it
 * shows a toast and does neither.
 */
package com.app.bobberm.utils;

import android.content.Context;
import android.widget.Toast;

import com.app.bobberm.R;
import com.app.bobberm.model.realms.CallLog;
import com.app.bobberm.model.realms.User;
import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.Map;

//offers calls through the server; the call's media is a calling service outside this app
public class CallLauncher {
    private final Context context;

    public CallLauncher(Context context) {
        this.context = context;
    }

    public void call(boolean isVideo, String uid) {
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        long timestamp = System.currentTimeMillis();
        // push creates the key on the device, so the key is known before the write finishes and
        // can serve as the CallLog's key.
        DatabaseReference offer = DatabaseRefs.calls.child(uid).push();
        Map<String, Object> call = new HashMap<>();
        call.put("from", AppPrefs.getMyUid());
        call.put("isVideo", isVideo);
        call.put("timestamp", timestamp);
        // The write is not awaited, so the log below is saved even if the server write later
        // fails.
        offer.setValue(call);

        // The callee may not be stored locally; in that case the log keeps a null user and a null
        // number.
        User user = DatabaseManager.getInstance().getUser(uid);
        DatabaseManager.getInstance().save(new CallLog(offer.getKey(), user, user == null ? null : user.getPhone(), 1, isVideo, timestamp));
    }
}
