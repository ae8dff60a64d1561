package com.app.bobberm.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.bobberm.utils.DatabaseManager;

//the chat with the user or group of the "uid" extra
public class ChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(DatabaseManager.getInstance().getUser(getIntent().getStringExtra("uid")).getUserName());
    }
}
