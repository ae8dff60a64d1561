/*
 * Exercises three contact and media screens under Robolectric: the number picker activity, the
 * contact details adapter and the media pager. Each test builds its input by hand, lays out real
 * rows through the TestBase helpers, clicks them and checks either what is shown or what comes
 * back in the result intent.
 */
package com.app.bobberm;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bobberm.activities.SelectContactNumbersActivity;
import com.app.bobberm.adapter.ContactDetailsAdapter;
import com.app.bobberm.adapter.MediaPagerAdapter;
import com.app.bobberm.model.VCardContact;
import com.app.bobberm.model.realms.Message;
import com.app.bobberm.model.realms.PhoneNumber;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.RealmList;

import static com.app.bobberm.model.constants.MessageTypes.SENT_FILE;
import static com.app.bobberm.model.constants.MessageTypes.SENT_IMAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContactsAndMediaTest extends TestBase {
    @Test
    public void checkedNumbersOfEachContactAreReturned() {
        ArrayList<CheckedExpandableGroup> contacts = new ArrayList<>(Arrays.asList(
                new CheckedExpandableGroup("Ann", Arrays.asList(new PhoneNumber("+1"), new PhoneNumber("+2"))),
                new CheckedExpandableGroup("Bob", Arrays.asList(new PhoneNumber("+3")))));
        // The picker reads its groups from the contactList extra and returns its choice under the
        // same key.
        SelectContactNumbersActivity activity = start(SelectContactNumbersActivity.class, new Intent().putParcelableArrayListExtra("contactList", contacts));
        RecyclerView list = list(activity, R.id.rv_numbers_for_contact_selector);
        // Five rows: each contact's title row plus its numbers, 1 + 2 for Ann and 1 + 1 for Bob,
        // so row 3 is Bob's title.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Bob", text(row(list, 3), android.R.id.text1));
        // Numbers start checked, as row 4, Bob's +3, shows.
        assertTrue(((CheckedTextView) row(list, 4)).isChecked());
        // Row 2 is Ann's second number, +2; unchecking it leaves Ann with one number.
        row(list, 2).performClick();
        assertFalse(((CheckedTextView) row(list, 2)).isChecked());
        activity.findViewById(R.id.fab_send_contact_select).performClick();
        // The send button finishes with the chosen contacts as parcelables in the result intent.
        List<VCardContact> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("contactList");
        assertEquals("Ann", picked.get(0).getName());
        // Ann had +1 and +2; after row 2 was unchecked only +1 remains.
        assertEquals(1, picked.get(0).getNumbers().size());
        assertEquals("+3", picked.get(1).getNumbers().get(0).getNumber());

        // Without an intent the activity sets no adapter at all.
        activity = start(SelectContactNumbersActivity.class, null);
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_numbers_for_contact_selector)).getAdapter());
    }

    @Test
    public void contactDetailsListTheNumbersAndReportClicks() {
        RealmList<PhoneNumber> numbers = new RealmList<>();
        numbers.add(new PhoneNumber("+1"));
        numbers.add(new PhoneNumber("+2"));
        // A plain RecyclerView with a linear layout manager is enough for the adapter to bind
        // rows.
        RecyclerView list = new RecyclerView(Robolectric.setupActivity(Activity.class));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        ContactDetailsAdapter adapter = new ContactDetailsAdapter(numbers);
        List<String> clicks = new ArrayList<>();
        adapter.setListener(new ContactDetailsAdapter.ContactClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                clicks.add("click " + pos);
            }

            @Override
            public void onItemLongClick(View v, int pos) {
                clicks.add("long " + pos);
            }
        });
        list.setAdapter(adapter);
        // Each row is a TextView showing the number itself.
        assertEquals("+2", ((TextView) row(list, 1)).getText().toString());
        row(list, 1).performClick();
        row(list, 0).performLongClick();
        // Click and long click each report the adapter position of the row they came from.
        assertEquals(Arrays.asList("click 1", "long 0"), clicks);
    }

    @Test
    public void mediaPagesShowTheImageOrTheFileName() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        // The pager needs an id so the fragment manager can attach the page fragments to it.
        pager.setId(R.id.container_layout);
        activity.setContentView(pager);
        Message image = new Message("1", SENT_IMAGE, null, "me", 1);
        image.setLocalPath("/x.jpg");
        Message file = new Message("2", SENT_FILE, null, "me", 2);
        file.setLocalPath("/docs/report.pdf");
        MediaPagerAdapter adapter = new MediaPagerAdapter(activity.getSupportFragmentManager(), activity, Arrays.asList(image, file), 0);
        pager.setAdapter(adapter);
        // Lets the queued fragment transactions run before the pages are checked.
        idle();
        assertTrue(adapter.getActiveView() instanceof ImageView);
        pager.setCurrentItem(1);
        idle();
        // A file page shows only the file name, without its folder.
        assertEquals("report.pdf", ((TextView) pager.getChildAt(1)).getText().toString());
        // The active view is an ImageView on an image page and null on a file page, and it comes
        // back when paging back to the image.
        assertNull(adapter.getActiveView());
        pager.setCurrentItem(0);
        idle();
        assertTrue(adapter.getActiveView() instanceof ImageView);
    }
}
