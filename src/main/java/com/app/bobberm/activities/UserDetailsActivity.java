package com.app.bobberm.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.app.bobberm.R;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.DatabaseManager;

public class UserDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        User user = DatabaseManager.getInstance().getUser(getIntent().getStringExtra("uid"));
        ((TextView) findViewById(R.id.tv_name)).setText(user.getUserName());
        ((TextView) findViewById(R.id.tv_status)).setText(user.getStatus());
        ((TextView) findViewById(R.id.tv_phone)).setText(user.getPhone());
    }
}
