/*
 * Lets the user pick which phone numbers of already chosen contacts to send. The contact list
 * arrives as the parcelable "contactList" extra, is shown in an expandable check list with every
 * group expanded and every number checked, and the send button converts the adapter's groups with
 * VCardUtils.toVCardContacts and returns them under the same key with RESULT_OK.
 */
package com.app.bobberm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.bobberm.R;
import com.app.bobberm.adapter.ContactNumbersAdapter;
import com.app.bobberm.model.VCardContact;
import com.app.bobberm.utils.VCardUtils;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

import java.util.ArrayList;
import java.util.List;

//activity for selecting contact numbers after choosing the contact
public class SelectContactNumbersActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private FloatingActionButton sendButton;

    /**
     * Checks every child of every group by position, so sending at once returns all numbers of all
     * contacts.
     */
    private void selectAllNumbers(ContactNumbersAdapter adapter) {
        for (int i = 0; i < adapter.getGroups().size(); i++) {
            CheckedExpandableGroup numberGroup = (CheckedExpandableGroup) adapter.getGroups().get(i);
            for (int n = 0; n < numberGroup.getItems().size(); n++) {
                numberGroup.checkChild(n);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact_numbers);
        recyclerView = (RecyclerView) findViewById(R.id.rv_numbers_for_contact_selector);
        sendButton = (FloatingActionButton) findViewById(R.id.fab_send_contact_select);

        // Without the extra the list stays empty, the title is not set and the send button gets no
        // listener.
        if (!getIntent().hasExtra("contactList"))
            return;

        getSupportActionBar().setTitle(R.string.select_numbers);

        //get the contact list with phone numbers from Intent
        final ArrayList contactList = getIntent().getParcelableArrayListExtra("contactList");

        // The adapter holds the groups whose check state is read back when sending.
        final ContactNumbersAdapter adapter = new ContactNumbersAdapter(contactList);
        adapter.expandAllGroups();
        //select all items by default
        selectAllNumbers(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //when send button is clicked, return the selected numbers
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //create a list of VCardContacts from the contact list
                List<VCardContact> contacts = VCardUtils.toVCardContacts(adapter.getGroups());

                Intent intent = new Intent();
                // The cast needs toVCardContacts to return an ArrayList; any other List type would
                // throw ClassCastException here.
                intent.putParcelableArrayListExtra("contactList", (ArrayList) contacts);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
