package com.app.bobberm.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.app.bobberm.R;
import com.app.bobberm.adapter.CallLogAdapter;
import com.app.bobberm.adapter.ChatsAdapter;
import com.app.bobberm.model.realms.CallLog;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.AppPrefs;
import com.app.bobberm.utils.CallLauncher;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.DatabaseRefs;
import com.devlomi.hidely.hidelyviews.HidelyImageView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//the start: chats and calls
public class MainActivity extends AppCompatActivity implements CallLogAdapter.CallItemListener {
    ChatsAdapter chatsAdapter;
    CallLogAdapter callsAdapter;
    List<CallLog> selectedCalls = new ArrayList<>();
    private RecyclerView chatsList;
    private RecyclerView callsList;
    private boolean selectionMode = false;
    private ValueEventListener typingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        chatsList = (RecyclerView) findViewById(R.id.rv_chats);
        callsList = (RecyclerView) findViewById(R.id.rv_calls);

        chatsAdapter = new ChatsAdapter(DatabaseManager.getInstance().getChats(), true, this);
        chatsList.setLayoutManager(new LinearLayoutManager(this));
        chatsList.setAdapter(chatsAdapter);
        callsAdapter = new CallLogAdapter(DatabaseManager.getInstance().getCalls(), selectedCalls, this, this);
        callsList.setLayoutManager(new LinearLayoutManager(this));
        callsList.setAdapter(callsAdapter);

        ((TabLayout) findViewById(R.id.tab_layout)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean calls = tab.getPosition() == 1;
                chatsList.setVisibility(calls ? View.GONE : View.VISIBLE);
                callsList.setVisibility(calls ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        findViewById(R.id.fab).setOnClickListener(v -> startActivity(new Intent(this,
                callsList.getVisibility() == View.VISIBLE ? NewCallActivity.class : NewChatActivity.class)));

        listenForTyping();
        //the contacts sync (New chat's refresh) reads the phone's contacts
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
    }

    private void listenForTyping() {
        if (AppPrefs.getMyUid() == null)
            return;
        typingListener = DatabaseRefs.typing.forUser(AppPrefs.getMyUid()).addListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap<String, Integer> typingStates = chatsAdapter.getTypingStates();
                typingStates.clear();
                for (DataSnapshot chat : dataSnapshot.getChildren()) {
                    int state = chat.getValue(Integer.class);
                    if (state == 1 || state == 2)
                        typingStates.put(chat.getKey(), state);
                }
                chatsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (typingListener != null)
            DatabaseRefs.typing.forUser(AppPrefs.getMyUid()).removeListener(typingListener);
    }

    public void startSelectionMode() {
        selectionMode = true;
    }

    public void setSelectedCount(int count) {
        getSupportActionBar().setTitle(count + "");
    }

    public void exitSelectionMode() {
        selectionMode = false;
        chatsAdapter.clearSelection();
        getSupportActionBar().setTitle(R.string.app_name);
    }

    public boolean isInSelectionMode() {
        return selectionMode;
    }

    public void showUserProfile(User user) {
        Intent intent = new Intent(this, ProfilePhotoDialog.class);
        intent.putExtra("uid", user.getUid());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (selectionMode)
            exitSelectionMode();
        else
            super.onBackPressed();
    }

    @Override
    public void onCallClick(View view, CallLog callLog) {
        if (callLog.getUser() != null)
            new CallLauncher(this).call(callLog.isVideo(), callLog.getUser().getUid());
    }

    @Override
    public void onCallImageLongClick(HidelyImageView selectedIcon, View v, CallLog callLog) {
        toggleCall(callLog);
    }

    @Override
    public void onCallImageClick(HidelyImageView selectedIcon, View v, CallLog callLog) {
        toggleCall(callLog);
    }

    private void toggleCall(CallLog callLog) {
        if (!selectedCalls.remove(callLog))
            selectedCalls.add(callLog);
        callsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search_item).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                chatsAdapter.filter(newText);
                callsAdapter.filter(newText);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.new_group_item)
            startActivity(new Intent(this, NewGroupActivity.class));
        else if (item.getItemId() == R.id.my_status_item)
            startActivity(new Intent(this, MyStatusActivity.class));
        return super.onOptionsItemSelected(item);
    }
}
