package com.app.bobberm.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.app.bobberm.model.constants.MessageTypes;
import com.app.bobberm.model.realms.Message;
import com.bumptech.glide.Glide;

//a page with a message's image or video
public class ChatMediaFragment extends Fragment {
    private View mediaView;

    public static ChatMediaFragment newInstance(Context context, Message message, int position, int chatType) {
        Bundle args = new Bundle();
        args.putString("path", message.getLocalPath());
        args.putBoolean("video", message.getType() == MessageTypes.SENT_VIDEO || message.getType() == MessageTypes.RECEIVED_VIDEO);
        ChatMediaFragment fragment = new ChatMediaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String path = getArguments().getString("path");
        if (getArguments().getBoolean("video")) {
            VideoView videoView = new VideoView(getContext());
            videoView.setVideoPath(path);
            mediaView = videoView;
        } else {
            ImageView imageView = new ImageView(getContext());
            Glide.with(this).load(path).into(imageView);
            mediaView = imageView;
        }
        return mediaView;
    }

    public View getMediaView() {
        return mediaView;
    }
}
