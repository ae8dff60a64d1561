package com.app.bobberm.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.app.bobberm.model.realms.Status;
import com.app.bobberm.utils.DatabaseManager;
import com.bumptech.glide.Glide;

import io.realm.RealmResults;

//the statuses of the user of the "uid" extra, oldest first; a tap shows the next
public class ViewStatusActivity extends AppCompatActivity {
    private RealmResults<Status> statuses;
    private ImageView statusView;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new ImageView(this);
        setContentView(statusView);
        statuses = DatabaseManager.getInstance().getUserStatuses(getIntent().getStringExtra("uid")).getMyStatuses();
        statusView.setOnClickListener(v -> showNext());
        showNext();
    }

    private void showNext() {
        if (++current >= statuses.size()) {
            finish();
            return;
        }
        Glide.with(this).load(statuses.get(current).getLocalPath()).into(statusView);
    }
}
