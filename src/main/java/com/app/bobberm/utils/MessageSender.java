/*
 * Matches the phone's contacts against the server's accounts by phone number and saves each match
 * as a local User, named as in the contacts. It first reads every contact's number and name into a
 * map. It then reads all of users once, compares each account's phone with each contact number,
 * and posts SyncFinishedEvent when done.
 */
package com.app.bobberm.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;

import com.app.bobberm.events.SyncFinishedEvent;
import com.app.bobberm.model.realms.User;
import com.google.firebase.database.DataSnapshot;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MessageSender {
    //saves as contacts the server's accounts whose number is in the phone's contacts, then posts SyncFinishedEvent;
    //without READ_CONTACTS granted, no account matches
    public static void syncContacts(Context context) {
        final Map<String, String> names = new HashMap<>();
        Cursor cursor = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ? null
                : context.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            // The map is keyed by number, so a number listed twice keeps the last name read.
            while (cursor.moveToNext())
                names.put(cursor.getString(1), cursor.getString(0));
            cursor.close();
        }
        DatabaseRefs.readOnce(DatabaseRefs.users, snapshot -> {
            for (DataSnapshot account : snapshot.getChildren()) {
                String phone = account.child("phone").getValue(String.class);
                String name = null;
                // Every contact is compared, so when several numbers match, the last match in the
                // HashMap's iteration order names the user. PhoneNumberUtils.compare matches
                // loosely, ignoring formatting.
                for (Map.Entry<String, String> contact : names.entrySet())
                    if (phone != null && PhoneNumberUtils.compare(contact.getKey(), phone))
                        name = contact.getValue();
                // The signed-in user's own account is skipped even if their number is in the
                // contacts.
                if (name == null || account.getKey().equals(AppPrefs.getMyUid()))
                    continue;
                // Saving this new object replaces every field of the stored user, so any field not
                // set below is written with its default.
                User user = new User(account.getKey(), name, phone);
                //the downloaded photo is kept
                User stored = DatabaseManager.getInstance().getUser(account.getKey());
                if (stored != null)
                    user.setUserLocalPhoto(stored.getUserLocalPhoto());
                user.setStatus(account.child("status").getValue(String.class));
                user.setThumbImg(account.child("thumbImg").getValue(String.class));
                user.setPhoto(account.child("photo").getValue(String.class));
                Integer appVer = account.child("appVer").getValue(Integer.class);
                // Accounts without appVer get 0.
                user.setAppVer(appVer == null ? 0 : appVer);
                DatabaseManager.getInstance().save(user);
            }
            // Posted after the loop even when nothing matched.
            EventBus.getDefault().post(new SyncFinishedEvent());
        });
    }
}
