package com.app.bobberm.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bobberm.model.realms.Message;

import java.io.File;

//a page with a file message's name
public class ChatFileFragment extends Fragment {
    public static ChatFileFragment newInstance(Context context, Message message) {
        Bundle args = new Bundle();
        String path = message.getLocalPath();
        args.putString("name", path == null ? "" : new File(path).getName());
        ChatFileFragment fragment = new ChatFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView nameText = new TextView(getContext());
        nameText.setGravity(Gravity.CENTER);
        nameText.setText(getArguments().getString("name"));
        return nameText;
    }
}
