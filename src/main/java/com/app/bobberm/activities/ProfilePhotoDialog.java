/*
 * Dialog-styled activity that shows a user's name and photo, looked up in the database by the
 * "uid" extra, with three buttons leading to the full photo, the user's details or a chat. Each
 * button starts its activity with that uid and then finishes the dialog. The photo is set in
 * onCreate from the local file or the thumbnail, and onStart then asks
 * UserUtils.checkAndDownloadUserPhoto for a newer one, which arrives as a URL or a thumbnail
 * string through the listener.
 */
package com.app.bobberm.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.app.bobberm.R;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.Base64Utils;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.MediaTypeUtils;
import com.app.bobberm.utils.StringUtils;
import com.app.bobberm.utils.UserUtils;

//custom dialog that shows contact details in small window
public class ProfilePhotoDialog extends AppCompatActivity {

    private User user;
    /**
     * Built in onStart and cleared in onStop.
     */
    UserUtils.PhotoUrlListener photoListener;

    private ImageView photoView;
    private TextView nameView;
    private ImageButton infoButton;
    private ImageButton messageButton;

    private void loadUserPhoto() {
        //if photo is saved locally then load the photo
        //otherwise show the thumbnail
        if (user.getUserLocalPhoto() != null && MediaTypeUtils.fileExists(user.getUserLocalPhoto())) {
            Glide.with(this)
                .load(user.getUserLocalPhoto())
                .into(photoView);
        } else if (user.getThumbImg() != null) {
            //just set the thumbnail
            byte[] array = Base64Utils.decode(user.getThumbImg());
            Glide.with(this)
                .load(array)
                .asBitmap()
                .into(photoView);
        }
    }

    private void bindViews() {
        photoView = (ImageView) findViewById(R.id.image_view_user_profile_dialog);
        nameView = (TextView) findViewById(R.id.tv_username_dialog);
        infoButton = (ImageButton) findViewById(R.id.button_info_dialog);
        messageButton = (ImageButton) findViewById(R.id.button_message_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Phones are locked to portrait, while tablets, as judged by StringUtils.isTablet, may
        // rotate.
        if (!StringUtils.isTablet()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile_photo_dialog);

        bindViews();

        //get id from intent
        String uid = getIntent().getStringExtra("uid");
        // The user is expected to exist: the name, photo and every button below dereference it.
        user = DatabaseManager.getInstance().getUser(uid);

        nameView.setText(user.getUserName());

        loadUserPhoto();

        //set the listener on profile photo.
        //when clicked, open a bigger view of the photo
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfilePhotoDialog.this, ProfilePhotoActivity.class);
                intent.putExtra("uid", user.getUid());
                // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought
                // forward and the activities above it are cleared instead of a new copy being
                // started; finish keeps the dialog out of the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        //open user details when clicking info button
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flags and finish as the photo click, so the dialog never stays behind the
                // details screen.
                Intent intent = new Intent(ProfilePhotoDialog.this, UserDetailsActivity.class);
                intent.putExtra("uid", user.getUid());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        //start chat activity when clicking message button
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat the same way, keyed only by the uid.
                Intent intent = new Intent(ProfilePhotoDialog.this, ChatActivity.class);
                intent.putExtra("uid", user.getUid());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        photoListener = new UserUtils.PhotoUrlListener() {
            @Override
            public void onPhotoUrl(String url) {
                try {
                    Glide.with(ProfilePhotoDialog.this)
                        .load(url)
                        .into(photoView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onThumbnail(String thumbString) {
                try {
                    Glide.with(ProfilePhotoDialog.this)
                        .load(Base64Utils.decode(thumbString))
                        .asBitmap()
                        .into(photoView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // Called after the listener is built, because the download reports back through it.
        UserUtils.checkAndDownloadUserPhoto(user, photoListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        photoListener = null;
    }
}
