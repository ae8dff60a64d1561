/*
 * Lists all contacts so the user can start a voice or video call, with a search box that filters
 * them. Each query change builds a new ContactsAdapter over the search results, or over the full
 * list when the text is blank, and attaches it with this activity as its click listener. A click
 * hands the contact's uid to CallLauncher. The searching flag lets back collapse the search before
 * leaving.
 */
package com.app.bobberm.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.app.bobberm.R;
import com.app.bobberm.adapter.ContactsAdapter;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.CallLauncher;
import com.app.bobberm.utils.DatabaseManager;

import io.realm.RealmResults;

public class NewCallActivity extends AppCompatActivity implements ContactsAdapter.ContactClickListener {


    ContactsAdapter adapter;
    SearchView searchView;
    private RecyclerView recyclerView;
    private RealmResults<User> users;

    /**
     * Set when the search item is chosen, and cleared by resetSearch or when the search view
     * closes; onBackPressed reads it.
     */
    private boolean searching = false;


    /**
     * Collapses the search view and redraws whichever adapter is attached at the time.
     */
    private void resetSearch() {
        searching = false;
        searchView.onActionViewCollapsed();
        adapter.notifyDataSetChanged();
    }

    // Implement ContactAdapter listener

    @Override
    public void onCallButtonClicked(View v, User contact, boolean isVideo) {
        // isVideo comes from the adapter and selects a video or voice call to this contact's uid.
        new CallLauncher(NewCallActivity.this).call(isVideo, contact.getUid());
    }

    @Override
    public void onBackPressed() {
        if (searching)
            resetSearch();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_call);

        recyclerView = (RecyclerView) findViewById(R.id.rv_new_call);

        getSupportActionBar().setTitle(R.string.select_contact);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        users = DatabaseManager.getInstance().getAllUsers();


        adapter = new ContactsAdapter(users, true, this);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The listener is set on every new adapter, here and in both search callbacks, since each
        // replacement starts without it.
        adapter.setListener(this);
    }


    // implement methods of SuperClass
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_call, menu);

        MenuItem searchItem = menu.findItem(R.id.search_item);
        searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Whitespace-only text counts as blank and restores the full list instead of
                // searching.
                if (!newText.trim().isEmpty()) {
                    RealmResults<User> searchedUsers = DatabaseManager.getInstance().searchUsers(newText, false);
                    adapter = new ContactsAdapter(searchedUsers, true, NewCallActivity.this);
                } else {
                    adapter = new ContactsAdapter(users, true, NewCallActivity.this);
                }
                adapter.setListener(NewCallActivity.this);
                recyclerView.setAdapter(adapter);
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searching = false;
                adapter = new ContactsAdapter(users, true, NewCallActivity.this);
                adapter.setListener(NewCallActivity.this);
                recyclerView.setAdapter(adapter);
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so an open search is collapsed before the
        // screen closes.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == R.id.search_item) {
            searching = true;
            // Expands the view only if it is still collapsed, then focuses it for typing.
            if (searchView.isIconified())
                searchView.onActionViewExpanded();

            searchView.requestFocus();
        }
        return super.onOptionsItemSelected(item);
    }
}
