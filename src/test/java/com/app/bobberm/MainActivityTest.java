/*
 * Drives MainActivity end to end against Realm and the Firebase database, both cleared by TestBase
 * before each test. Chats are seeded through DatabaseManager.addMessage and typing state through
 * server writes, then rows are laid out and read to check what the chat and call lists show, how
 * selection mode reacts to taps, how search filters and which activity each control starts.
 * Messages get falling timestamps, so chats created earlier are newer and come first in the list.
 */
package com.app.bobberm;

import android.support.design.widget.TabLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.app.bobberm.activities.ChatActivity;
import com.app.bobberm.activities.MainActivity;
import com.app.bobberm.activities.MyStatusActivity;
import com.app.bobberm.activities.NewCallActivity;
import com.app.bobberm.activities.NewChatActivity;
import com.app.bobberm.activities.NewGroupActivity;
import com.app.bobberm.activities.ProfilePhotoDialog;
import com.app.bobberm.model.realms.CallLog;
import com.app.bobberm.model.realms.Chat;
import com.app.bobberm.model.realms.Group;
import com.app.bobberm.model.realms.Message;
import com.app.bobberm.model.realms.RealmContact;
import com.app.bobberm.model.realms.RealmLocation;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.DatabaseManager;

import org.junit.Test;

import static com.app.bobberm.model.constants.MessageTypes.*;
import static org.junit.Assert.*;

public class MainActivityTest extends TestBase {
    private final DatabaseManager db = DatabaseManager.getInstance();
    /**
     * Counts down, so each new message is older than the one before.
     */
    private long time = 1000;

    private Message message(String from, int type, String content) {
        time--;
        // The id is built from the time, so ids stay unique within a test.
        return new Message("m" + time, type, content, from, time);
    }

    private User chat(String uid, Message message) {
        // The name is the uid in upper case and the phone is + and the uid, so "a" gives A and +a.
        User user = user(uid, uid.toUpperCase(), "+" + uid);
        db.addMessage(user, message);
        return user;
    }

    private static TextView lastMessage(RecyclerView list, int position) {
        return (TextView) row(list, position).findViewById(R.id.tv_last_message);
    }

    @Test
    public void chatRowsShowTheLastMessageByType() {
        chat("a", message("a", RECEIVED_TEXT, "Hi"));
        Message mine = message("me", SENT_TEXT, "Yo");
        mine.setMessageStat(3);
        chat("b", mine);
        Message voice = message("me", SENT_VOICE_MESSAGE, null);
        voice.setMediaDuration("0:07");
        chat("c", voice);
        Message contact = message("c", RECEIVED_CONTACT, null);
        contact.setContact(new RealmContact("Carl"));
        chat("d", contact);
        Message place = message("d", RECEIVED_LOCATION, null);
        place.setLocation(new RealmLocation("", "Main St"));
        chat("e", place);
        chat("f", message("f", RECEIVED_IMAGE, null));
        chat("g", message("me", SENT_DELETED_MESSAGE, null));
        chat("h", message("h", RECEIVED_DELETED_MESSAGE, null));
        User group = new User("i", "Club", "");
        group.setGroup(new Group());
        // The list turns the group event's content into a sentence; the last expected text below
        // is the one for this content.
        db.addMessage(group, message("me", GROUP_EVENT, "me:5:"));
        Chat unread = db.getChatByUid("a");
        // The unread count is changed inside update, since Realm objects are only written within a
        // transaction.
        db.update(() -> unread.setUnreadCount(2));

        RecyclerView list = list(start(MainActivity.class, null), R.id.rv_chats);
        // One expected text per row, in the order the chats were created, since each later chat is
        // older.
        String[] texts = {"Hi", "Yo", "0:07", "Carl", "Main St", "Photo", "You deleted this message",
                "This message was deleted", "You changed this group's icon"};
        for (int i = 0; i < texts.length; i++)
            assertEquals(texts[i], lastMessage(list, i).getText().toString());
        assertEquals("A", text(row(list, 0), R.id.tv_name));
        assertEquals("2", text(row(list, 0), R.id.count_unread_badge));
        // A chat with no unread messages hides its badge.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.count_unread_badge).getVisibility());
        // Row 0's last message was received and its read tag is hidden; row 1's was sent and its
        // tag shows.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.img_read_tag_chats).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.img_read_tag_chats).getVisibility());
        // Index 0 is the left drawable: plain text has none, while the photo row at 5 has one.
        assertNull(lastMessage(list, 0).getCompoundDrawables()[0]);
        assertNotNull(lastMessage(list, 5).getCompoundDrawables()[0]);
    }

    @Test
    public void typingAndRecordingReplaceTheLastMessage() {
        chat("a", message("a", RECEIVED_TEXT, "Hi"));
        chat("b", message("b", RECEIVED_TEXT, "Yo"));
        MainActivity activity = start(MainActivity.class, null);
        // Written as another device would; the assertions below show value 1 as typing and 2 as
        // recording audio.
        server("typing/me/a", 1);
        server("typing/me/b", 2);
        RecyclerView list = list(activity, R.id.rv_chats);
        // The status text takes the last message's place, which is hidden while it shows.
        assertEquals("typing…", text(row(list, 0), R.id.tv_typing_stat));
        assertEquals(View.GONE, lastMessage(list, 0).getVisibility());
        assertEquals("recording audio…", text(row(list, 1), R.id.tv_typing_stat));
        server("typing/me/a", 0);
        // Called again only to idle, so the change to 0 reaches the list; the view is the same
        // one.
        list(activity, R.id.rv_chats);
        assertEquals(View.VISIBLE, lastMessage(list, 0).getVisibility());
    }

    @Test
    public void longPressSelectsTapsToggleAndOtherwiseOpen() {
        chat("a", message("a", RECEIVED_TEXT, "Hi"));
        chat("b", message("b", RECEIVED_TEXT, "Yo"));
        MainActivity activity = start(MainActivity.class, null);
        RecyclerView list = list(activity, R.id.rv_chats);
        // A long press enters selection mode with that chat selected; the title then counts the
        // selected chats.
        row(list, 0).performLongClick();
        assertTrue(activity.isInSelectionMode());
        row(list, 1).performClick();
        assertEquals("2", activity.getSupportActionBar().getTitle());
        row(list, 0).performClick();
        // Deselecting both chats leaves selection mode and restores the app title.
        row(list, 1).performClick();
        assertFalse(activity.isInSelectionMode());
        assertEquals("Bobberm", activity.getSupportActionBar().getTitle());

        row(list, 0).performLongClick();
        // Back in selection mode only ends the selection and does not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isInSelectionMode());
        assertFalse(activity.isFinishing());
        row(list, 1).performClick();
        // Outside selection mode a tap opens the chat, passing the uid as an extra.
        assertEquals("b", started(activity, ChatActivity.class).getStringExtra("uid"));
        // Tapping the photo opens the photo dialog instead of the chat.
        row(list, 0).findViewById(R.id.user_photo).performClick();
        assertEquals("a", started(activity, ProfilePhotoDialog.class).getStringExtra("uid"));
    }

    @Test
    public void searchFiltersChatsAndCallsAndBlankRestores() {
        chat("a", message("a", RECEIVED_TEXT, "Hi"));
        chat("b", message("b", RECEIVED_TEXT, "Yo"));
        db.save(new CallLog("c1", null, "+999", 2, false, 1));
        MainActivity activity = start(MainActivity.class, null);
        RecyclerView chats = list(activity, R.id.rv_chats);
        RecyclerView calls = list(activity, R.id.rv_calls);
        SearchView search = (SearchView) menu(activity).findItem(R.id.search_item).getActionView();
        // Setting the query without submitting still filters the lists as the text changes.
        search.setQuery("b", false);
        assertEquals(1, chats.getAdapter().getItemCount());
        assertEquals("Yo", lastMessage(chats, 0).getText().toString());
        // A number fragment matches no chat but does match the call to +999.
        search.setQuery("99", false);
        assertEquals(0, chats.getAdapter().getItemCount());
        assertEquals(1, calls.getAdapter().getItemCount());
        // A blank query, even a single space, shows all chats again.
        search.setQuery(" ", false);
        assertEquals(2, chats.getAdapter().getItemCount());
    }

    @Test
    public void callRowsShowTheCallCallAgainAndSelect() {
        User ann = user("a", "Ann", "+1");
        db.save(new CallLog("c1", ann, "+1", 1, true, System.currentTimeMillis() - 1000));
        db.save(new CallLog("c2", null, "+999", 3, false, 1));
        MainActivity activity = start(MainActivity.class, null);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView calls = list(activity, R.id.rv_calls);
        assertEquals("Ann", text(row(calls, 0), R.id.tv_username));
        assertEquals("+999", text(row(calls, 1), R.id.tv_username));
        row(calls, 0).findViewById(R.id.btn_call).performClick();
        // Calling again adds a new log, so the list grows from 2 to 3.
        assertEquals(3, calls.getAdapter().getItemCount());
        // The newest call comes first and is a video call, like the Ann call it repeats.
        assertTrue(db.getCalls().get(0).isVideo());
        assertEquals(1, db.getCalls().get(0).getType());
        // A long press selects row 2 and a tap then deselects it.
        row(calls, 2).performLongClick();
        assertEquals(View.VISIBLE, row(calls, 2).findViewById(R.id.img_selected).getVisibility());
        row(calls, 2).performClick();
        assertEquals(View.INVISIBLE, row(calls, 2).findViewById(R.id.img_selected).getVisibility());
    }

    @Test
    public void waysToTheOtherScreens() {
        MainActivity activity = start(MainActivity.class, null);
        // The floating button starts a different screen on each tab: a new chat on tab 0, a new
        // call on tab 1.
        activity.findViewById(R.id.fab).performClick();
        started(activity, NewChatActivity.class);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        activity.findViewById(R.id.fab).performClick();
        started(activity, NewCallActivity.class);
        // TestBase.menu fills a fresh MenuBuilder through onCreateOptionsMenu, and its items are
        // passed straight to onOptionsItemSelected.
        MenuBuilder menu = menu(activity);
        activity.onOptionsItemSelected(menu.findItem(R.id.new_group_item));
        started(activity, NewGroupActivity.class);
        activity.onOptionsItemSelected(menu.findItem(R.id.my_status_item));
        started(activity, MyStatusActivity.class);
    }
}
