/*
 * Lists the locally stored contacts so the user can open a chat with one, and handles the case of
 * having none. onCreate binds views, loads all users from DatabaseManager, builds the adapter and
 * shows either the list or the empty-contacts prompt. The refresh button starts a contact sync
 * through MessageSender. The result arrives as a SyncFinishedEvent on the main thread, which
 * restores the refresh button and rechecks the empty state. Search swaps in a new adapter over
 * matching users, and a banner ad is loaded when a resource flag allows it.
 */
package com.app.bobberm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.app.bobberm.R;
import com.app.bobberm.adapter.NewChatAdapter;
import com.app.bobberm.events.SyncFinishedEvent;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.InviteUtils;
import com.app.bobberm.utils.MessageSender;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewChatActivity extends AppCompatActivity implements NewChatAdapter.NewChatClickListener {

    /**
     * Full contact list; the adapter is built on it at creation and rebuilt on it when search is
     * cleared or closed, and updateEmptyState tests it.
     */
    RealmResults<User> users;
    NewChatAdapter adapter;
    AdView adView;
    private RecyclerView recyclerView;
    private Toolbar toolbar;

    // sync UI elements
    private ProgressBar syncProgress;
    private ImageButton refreshButton;
    private LinearLayout noContactsContainer;
    private LinearLayout recyclerContainer;
    private Button inviteButton;




    private void setupAds() {
        // The listener is attached before any load, so a loaded ad shows the view and a failed one
        // removes it from the layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }
        });
        // Without the resource flag no request is made and the listener never fires, leaving the
        // view as the layout defines it.
        if (getResources().getBoolean(R.bool.is_new_chat_ad_enabled)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


    }






    /**
     * Swaps the refresh button for the progress bar until onSyncFinished swaps them back.
     */
    private void startSync() {
        syncProgress.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
        MessageSender.syncContacts(this);
    }



    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_new_chat);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        syncProgress = (ProgressBar) findViewById(R.id.progress_bar_sync);
        adView = (AdView) findViewById(R.id.ad_view);
        //sync UI
        refreshButton = (ImageButton) findViewById(R.id.refresh_contacts_btn);
        noContactsContainer = (LinearLayout) findViewById(R.id.no_contacts_container);
        recyclerContainer = (LinearLayout) findViewById(R.id.recycler_container);
        inviteButton = (Button) findViewById(R.id.btn_invite);

    }

    private RealmResults<User> loadContacts() {
        return DatabaseManager.getInstance().getAllUsers();
    }

    private void setupRecycler() {

        adapter = new NewChatAdapter(users, true, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }



    /**
     * Shows exactly one of the empty prompt and the list container; with null users nothing
     * changes.
     */
    private void updateEmptyState() {
        // if users already loaded and is empty, show the no-contacts prompt
        if (users == null)
            return;

        if (users.isEmpty()) {
            noContactsContainer.setVisibility(View.VISIBLE);
            recyclerContainer.setVisibility(View.GONE);

        } else {
            noContactsContainer.setVisibility(View.GONE);
            recyclerContainer.setVisibility(View.VISIBLE);

        }
    }

    // Implement setup adapter methods
    @Override
    public void onContactOpened(User user) {
        // Opening a chat also finishes this picker, so back from the chat skips it.
        Intent intent = new Intent(NewChatActivity.this, ChatActivity.class);
        intent.putExtra("uid", user.getUid());
        startActivity(intent);
        finish();
    }



    @Override
    public void onContactAvatarClicked(User contact) {
        Intent intent = new Intent(NewChatActivity.this, ProfilePhotoDialog.class);
        intent.putExtra("uid", contact.getUid());
        // SINGLE_TOP with CLEAR_TOP reuses a running ProfilePhotoDialog, clearing activities above
        // it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

// Implement superClass methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before the toolbar is installed, getSupportActionBar is
        // only used after setSupportActionBar, and users must be loaded before setupRecycler and
        // updateEmptyState read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat);
        //bind views
        bindViews();
        //set support toolbar
        setSupportActionBar(toolbar);
        //getUsers
        users = loadContacts();
        //setup recycler
        setupRecycler();


        getSupportActionBar().setTitle(R.string.select_contact);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Setup ads
        setupAds();


        updateEmptyState();

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSync();
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InviteUtils.createInviteIntent(NewChatActivity.this));
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_new_chat, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Blank or whitespace-only text shows the full list again; otherwise a new adapter
                // wraps the search results.
                if (!newText.trim().isEmpty()) {
                    RealmResults<User> searchUsers = DatabaseManager.getInstance().searchUsers(newText, false);
                    adapter = new NewChatAdapter(searchUsers, true, NewChatActivity.this);
                } else {
                    adapter = new NewChatAdapter(users, true, NewChatActivity.this);
                }
                recyclerView.setAdapter(adapter);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                adapter = new NewChatAdapter(users, true, NewChatActivity.this);
                recyclerView.setAdapter(adapter);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == R.id.invite_item) {
            startActivity(InviteUtils.createInviteIntent(NewChatActivity.this));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, matching the unregister there; events posted
        // outside that window are not delivered to this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncFinished(SyncFinishedEvent event) {

        // ThreadMode.MAIN delivers this on the main thread, so views can be changed directly.
        syncProgress.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        updateEmptyState();


    }
}
