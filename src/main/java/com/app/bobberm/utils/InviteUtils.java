/*
 * Builds a plain-text send intent carrying the app's invite text; the caller must start it.
 */
package com.app.bobberm.utils;

import android.content.Context;
import android.content.Intent;

import com.app.bobberm.R;

public class InviteUtils {
    public static Intent createInviteIntent(Context context) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invite_text));
    }
}
