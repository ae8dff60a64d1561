/*
 * Lets the user pick contacts either for a new group or to add to an existing one, the second mode
 * chosen by a uid extra. The contacts adapter toggles users in selectedUsers, inherited from
 * ForwardActivity. onSelectionChanged mirrors each change into stripUsers and enforces a limit of
 * 50 that counts existing members too. The next button either returns stripUsers to the caller as
 * a result, or asks for a group name, creates the group through GroupCreator and opens its chat.
 * Search queries from ForwardActivity rebuild the contacts adapter over the same selection lists.
 */
package com.app.bobberm.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bobberm.R;
import com.app.bobberm.adapter.ForwardAdapter;
import com.app.bobberm.adapter.SelectedUsersAdapter;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.GroupCreator;
import com.app.bobberm.utils.NetworkUtils;
import com.app.bobberm.views.GroupNameDialog;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class NewGroupActivity extends ForwardActivity implements ForwardAdapter.ForwardSelectionListener, SelectedUsersAdapter.SelectedUsersListener, ForwardActivity.SearchListener {

    RealmResults<User> users;
    /**
     * stripUsers backs the horizontal strip of chosen users and is what gets returned or
     * passed to GroupCreator. selectedUsers is the list given to the contacts adapter.
     */
    List<User> stripUsers;
    ForwardAdapter contactsAdapter;
    SelectedUsersAdapter selectedAdapter;
    /**
     * Members of the group being extended, null for a new group; passed to every contacts adapter
     * and counted into existingCount.
     */
    List<User> existingMembers;
    private RecyclerView selectedUsersRecycler;
    private Toolbar toolbar;
    private FloatingActionButton nextFab;
    private RecyclerView usersRecycler;
    private TextView participantsCountText;
    private TextView titleText;
    /**
     * Size of existingMembers, 0 for a new group, added to the selection count when checking the
     * limit.
     */
    private int existingCount = 0;

    /**
     * With zero selected, hides the strip and the next button and shows the prompt; otherwise both
     * are shown and the label reads e.g. "3 of 50". The count here excludes existing members.
     */
    private void updateCountLabel(int size) {

        if (size == 0) {
            participantsCountText.setText(getResources().getString(R.string.add_participants));
            selectedUsersRecycler.setVisibility(View.GONE);
            if (nextFab.getVisibility() == View.VISIBLE)
                nextFab.hide();
        } else {
            if (nextFab.getVisibility() != View.VISIBLE)
                nextFab.show();

            if (selectedUsersRecycler.getVisibility() != View.VISIBLE)
                selectedUsersRecycler.setVisibility(View.VISIBLE);

            participantsCountText.setText(size + " of " + 50);
        }

    }

    /**
     * The progress dialog is only shown when connected; offline, no group is created and a toast
     * says so. On success the new chat is opened with the uid from the callback and this screen
     * finishes.
     */
    private void createGroup(String groupName) {
        final ProgressDialog dialog = new ProgressDialog(NewGroupActivity.this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCancelable(false);

        if (NetworkUtils.isConnected(this)) {
            dialog.show();
            GroupCreator.create(this, groupName, stripUsers, new GroupCreator.GroupCreatedCallback() {
                @Override
                public void onCreated(boolean success, String uid) {
                    dialog.dismiss();
                    if (!success)
                        Toast.makeText(NewGroupActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    else {
                        Intent intent = new Intent(NewGroupActivity.this, ChatActivity.class);
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Besides finding views, installs the toolbar and creates users and stripUsers, so it must run
     * before getSupportActionBar and setupAdapters.
     */
    private void bindViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_forward);
        selectedUsersRecycler = (RecyclerView) findViewById(R.id.rv_selected_users_new_group);
        usersRecycler = (RecyclerView) findViewById(R.id.rv_group);
        nextFab = (FloatingActionButton) findViewById(R.id.fab_next);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        participantsCountText = (TextView) findViewById(R.id.tv_add_participants_tv_toolbar);
        setSupportActionBar(toolbar);

        users = DatabaseManager.getInstance().getAllUsers();
        stripUsers = new ArrayList<>();

    }

    private void setupAdapters() {

        // The adapter reads the same selectedUsers list that onSelectionChanged and
        // onContactRemoved change, so notifying it redraws the current selection.
        contactsAdapter = new ForwardAdapter(users, selectedUsers, existingMembers, true, this, this);
        usersRecycler.setLayoutManager(new LinearLayoutManager(this));
        usersRecycler.setAdapter(contactsAdapter);


        // The strip adapter works on stripUsers itself, so onSelectionChanged only needs to notify
        // it of inserts and removals.
        selectedAdapter = new SelectedUsersAdapter(stripUsers, this, this);
        selectedUsersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedUsersRecycler.setAdapter(selectedAdapter);


    }


    // Implement Listeners
    @Override
    public void onContactRemoved(User selectedContact) {
        // The contact is removed before onSelectionChanged so the count read there already
        // excludes it. The list shown, full or searched, redraws its ticks from the selection.
        selectedUsers.remove(selectedContact);
        contactsAdapter.notifyDataSetChanged();

        onSelectionChanged(selectedContact, false);
    }

    @Override
    public void onSelectionChanged(User user, boolean checked) {
        int selectedUsersCount = selectedUsers.size();
        // The index is taken before any removal, since notifyItemRemoved needs the position the
        // user held.
        int userPos = stripUsers.indexOf(user);

        if (checked) {
            // Existing members count toward the limit of 50. With 45 members, a selection count of
            // 6 gives 51, which is refused: the user is unselected again and not added to the strip.
            if (selectedUsersCount + existingCount > 50) {
                Toast.makeText(NewGroupActivity.this, R.string.max_number_of_users_reached, Toast.LENGTH_SHORT).show();
                selectedUsers.remove(user);
                contactsAdapter.notifyDataSetChanged();
            } else {
                stripUsers.add(user);
                selectedAdapter.notifyItemInserted(stripUsers.size() - 1);
            }
        } else {
            stripUsers.remove(user);
            selectedAdapter.notifyItemRemoved(userPos);
        }

        // The label is set from selectedUsers after a refused user has been removed, so a refused
        // selection is not counted.
        updateCountLabel(selectedUsers.size());
    }

    @Override
    public void onQueryChanged(String query) {
        // Each query builds a fresh adapter over the same selectedUsers and existingMembers, so
        // ticks carry over between search results and the full list.
        if (!query.trim().isEmpty()) {
            RealmResults<User> searchedUsers = DatabaseManager.getInstance().searchUsers(query, false);
            contactsAdapter = new ForwardAdapter(searchedUsers, selectedUsers, existingMembers, true, this, this);
        } else {
            contactsAdapter = new ForwardAdapter(users, selectedUsers, existingMembers, true, this, this);
        }
        usersRecycler.setAdapter(contactsAdapter);

    }

    @Override
    public void onSearchClosed() {
        // Closing search goes back to all users with the selection kept.
        contactsAdapter = new ForwardAdapter(users, selectedUsers, existingMembers, true, this, this);
        usersRecycler.setAdapter(contactsAdapter);

    }

    // Implement SuperClass Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group);
        bindViews();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A uid extra marks adding to an existing group: its current members are loaded, the title
        // changes and the count label is hidden. This must come before setupAdapters, which passes
        // existingMembers on.
        String uid = getIntent().getStringExtra("uid");
        if (uid != null) {

            existingMembers = DatabaseManager.getInstance().getChatByUid(uid).getGroup().getUsers();
            existingCount = existingMembers == null ? 0 : existingMembers.size();
            titleText.setText(R.string.add_participants);
            participantsCountText.setVisibility(View.GONE);

        }

        setupAdapters();



        nextFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getIntent().hasExtra("uid")) {
                    //adding users to an existing group
                    //so send the selected users back to the caller
                    Intent intent = new Intent();
                    // The cast holds because bindViews creates stripUsers as an ArrayList.
                    // With a uid extra, the selection goes back to the caller instead of creating
                    // a group.
                    intent.putExtra("extra-selected-users", (ArrayList<User>) stripUsers);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else {
                    GroupNameDialog dialog = new GroupNameDialog(NewGroupActivity.this, "");
                    dialog.setListener(new GroupNameDialog.GroupNameListener() {
                        @Override
                        public void onNameEntered(String groupName) {
                            createGroup(groupName);
                        }
                    });
                    dialog.show();

                }
            }
        });


        // Registered last, after the adapters exist, since onQueryChanged and onSearchClosed
        // replace contactsAdapter.
        setSearchListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
