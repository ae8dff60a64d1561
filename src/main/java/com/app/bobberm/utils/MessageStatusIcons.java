/*
 * Maps a message's messageStat to its status icon. The position in the array is the state's value.
 */
package com.app.bobberm.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.app.bobberm.R;

public class MessageStatusIcons {
    //by message state: 0 pending, 1 sent, 2 received, 3 read
    private static final int[] icons = {R.drawable.ic_message_pending, R.drawable.ic_message_sent,
            R.drawable.ic_message_received, R.drawable.ic_message_read};

    public static Drawable getStatusIcon(Context context, int messageStat) {
        // messageStat indexes the array directly, so only 0 to 3 are valid; for example, 2 gives
        // ic_message_received.
        return ContextCompat.getDrawable(context, icons[messageStat]);
    }
}
