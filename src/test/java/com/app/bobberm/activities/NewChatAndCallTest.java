/*
 * Robolectric tests for the screens that start a chat or a call with a contact. The nested
 * Contacts provider plays the phone's contact list. The refresh test registers it under the
 * contacts authority and seeds two server accounts. It then checks that nothing matches until
 * READ_CONTACTS is granted, and that afterwards only the account whose phone matches a contact is
 * saved locally. The other tests save users, drive the search box and the rows, and check the
 * intents, call logs and server writes that follow. They also check that back closes search before
 * it finishes the screen.
 */
package com.app.bobberm.activities;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import com.app.bobberm.R;
import com.app.bobberm.TestBase;
import com.app.bobberm.model.realms.CallLog;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.DatabaseRefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class NewChatAndCallTest extends TestBase {
    private final DatabaseManager db = DatabaseManager.getInstance();

    // the phone's contacts
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Bob's number belongs to the server account users/b. The second row matches no seeded
            // account.
            cursor.addRow(new Object[]{"Bob", "555-0104"});
            cursor.addRow(new Object[]{"Nobody", "+1 555 9"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newChatListsSearchesAndOpensContacts() {
        user("a", "Ann", "+1");
        user("b", "Bob", "+2");
        NewChatActivity activity = start(NewChatActivity.class, null);
        // No ad can load in these tests, and the banner is expected to stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
        RecyclerView list = list(activity, R.id.rv_new_chat);
        SearchView search = (SearchView) menu(activity).findItem(R.id.menu_item_search).getActionView();
        // The search ignores case: "bO" still finds Bob, and only Bob.
        search.setQuery("bO", false);
        assertEquals("Bob", text(row(list, 0), R.id.tv_name));
        assertEquals(1, list.getAdapter().getItemCount());
        // An empty query brings back the full list of both saved users.
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());
        // The photo in a row opens ProfilePhotoDialog for that user instead of the chat.
        row(list, 0).findViewById(R.id.user_photo).performClick();
        assertEquals("a", started(activity, ProfilePhotoDialog.class).getStringExtra("uid"));
        // A row click opens the chat and finishes this screen. The chat takes its title, "Ann",
        // from the intent it was given.
        row(list, 0).performClick();
        Intent chat = started(activity, ChatActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals("Ann", start(ChatActivity.class, chat).getTitle());
    }

    @Test
    public void refreshAddsTheServersAccountsOfThePhonesContacts() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // appVer is given as an int, and it must still read back locally as 3.
        server("users/b", Map.of("phone", "+15550104", "status", "Hey", "appVer", 3));
        server("users/z", Map.of("phone", "+15550105"));
        NewChatActivity activity = start(NewChatActivity.class, null);
        // READ_CONTACTS not granted: nobody matches, and the spinner still stops
        activity.findViewById(R.id.refresh_contacts_btn).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_sync).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_contacts_container).getVisibility());
        // Granting the permission lets the next refresh query the Contacts provider above.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.findViewById(R.id.refresh_contacts_btn).performClick();
        // The spinner shows right after the click, before idle() lets the queued work finish.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar_sync).getVisibility());
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_sync).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_contacts_container).getVisibility());
        // Only users/b matches a phone contact, so it is the one account saved. users/z is left
        // out.
        assertEquals(1, db.getAllUsers().size());
        assertEquals("Hey", db.getUser("b").getStatus());
        assertEquals(3, db.getUser("b").getAppVer());

        // The invite button and the invite menu item both send an ACTION_SEND share, and its text
        // names the app.
        activity.findViewById(R.id.btn_invite).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.invite_item));
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Bobberm"));
    }

    @Test
    public void newCallSearchesAndCallsContacts() {
        user("a", "Ann", "+1");
        user("b", "Bob", "+2");
        NewCallActivity activity = start(NewCallActivity.class, null);
        RecyclerView list = list(activity, R.id.rv_new_call);
        MenuBuilder menu = menu(activity);
        MenuItem searchItem = menu.findItem(R.id.search_item);
        // The search item is selected before the query, so the screen is in search mode when back
        // is pressed.
        activity.onOptionsItemSelected(searchItem);
        ((SearchView) searchItem.getActionView()).setQuery("bo", false);
        assertEquals(1, list.getAdapter().getItemCount());
        // The first back press only leaves search, bringing back both users. The second press, at
        // the end, finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, list.getAdapter().getItemCount());
        // the close button's new list still calls
        searchItem.getActionView().findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();

        // Row 1 is Bob once search is closed. A video call records a call log of type 1 and writes
        // an offer under calls/b.
        row(list, 1).findViewById(R.id.btn_video_call).performClick();
        CallLog call = db.getCalls().get(0);
        assertEquals("Bob", call.getUser().getUserName());
        assertTrue(call.isVideo());
        assertEquals(1, call.getType());
        Object[] offer = new Object[1];
        // An array holds the value so the lambda can set it. It is checked after idle() because
        // listeners run later on the main thread.
        DatabaseRefs.readOnce(DatabaseRefs.calls.child("b"), snapshot -> offer[0] = snapshot.getValue());
        idle();
        assertNotNull(offer[0]);

        // With no network, a voice call only shows a toast, and the call count stays at 1.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(list, 0).findViewById(R.id.btn_voice_call).performClick();
        assertEquals("No internet connection", getTextOfLatestToast());
        assertEquals(1, db.getCalls().size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
