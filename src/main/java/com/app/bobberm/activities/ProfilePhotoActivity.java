/*
 * Shows a user's or group's profile photo full screen and lets it be replaced. onCreate either
 * loads a User from the database by the "uid" extra, recording whether it is a group and its local
 * photo path, or loads the image given in "extra_profile_path" directly. onStart builds the photo
 * listener and calls loadPhoto, which shows a local file or the thumbnail and otherwise asks
 * UserUtils to download the photo; the result arrives through that listener or through a
 * UserImageDownloadedEvent, received only between onResume and onPause. Editing goes through the
 * image chooser, and the crop result is compressed into a new file and uploaded as a group image
 * or as the own photo, refreshing the view on success.
 */
package com.app.bobberm.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.app.bobberm.R;
import com.app.bobberm.events.UserImageDownloadedEvent;
import com.app.bobberm.model.realms.GroupEvent;
import com.app.bobberm.model.realms.User;
import com.app.bobberm.utils.AppPrefs;
import com.app.bobberm.utils.Base64Utils;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.GroupCreator;
import com.app.bobberm.utils.ImageChooser;
import com.app.bobberm.utils.MediaFileUtils;
import com.app.bobberm.utils.MediaTypeUtils;
import com.app.bobberm.utils.UserUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//activity for showing and editing a user's profile photo
public class ProfilePhotoActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView profileImageView;
    /**
     * Passed as the last argument to Base64Utils.compressImage when a cropped photo is saved.
     */
    private int maxImageSize = 30;
    /**
     * Set from the user in onCreate; it picks the upload path in onActivityResult and, with admin
     * rights, shows the edit menu item.
     */
    private boolean isGroup = false;

    User user;
    /**
     * Taken from the user in onCreate and stays null when the activity was opened without a uid.
     */
    String localPhotoPath;
    /**
     * Created in each onStart and cleared in onStop, and handed to UserUtils.downloadPhoto by
     * loadPhoto.
     */
    UserUtils.PhotoListener photoListener;

    //load the photo from a local path, or the user's thumbnail if there is no path
    private void loadPhoto(String path) {
        // Returns at once when the activity was opened with extra_profile_path, since user then
        // stays null and onCreate already loaded the image.
        if (user == null)return;
        //if there is no path, load thumbnail
        //if there is a path, load that photo into the view
        if (path == null) {
            // The thumbnail is only a placeholder: control falls through to the download below, so
            // a null path always triggers downloadPhoto, as does a path whose file no longer
            // exists.
            if (user.getThumbImg() != null){
                Glide.with(this)
                    .load(Base64Utils.decode(user.getThumbImg()))
                    .asBitmap()
                    .into(profileImageView);
            }
        } else if (MediaTypeUtils.fileExists(path)) {
            Glide.with(this)
                .load(path)
                .into(profileImageView);
            // Skips the download when the local file could be shown.
            return;
        }
        //download photo from storage
        UserUtils.downloadPhoto(user.getUid(), user.getUserLocalPhoto(), isGroup, photoListener);
    }

    //start the image chooser to pick a new profile photo
    private void editProfilePhoto() {
        startImageChooser();
    }

    //open the image chooser
    private void startImageChooser() {
        ImageChooser.getInstance().pickImage(this);
    }

    //get result from image cropper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                // The result is read before the code is checked; it is only used when the crop
                // succeeded.
                CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
                // Any other result code, such as a cancelled crop, ends here without a message.
                if (resultCode == RESULT_OK) {
                    //create the target file for the cropped photo
                    Uri croppedImageUri = cropResult.getUri();
                    // The file is final so the upload callbacks below can load it again once the
                    // upload reports back.
                    final File imageFile = MediaFileUtils.createProfilePhotoFile();
                    //compress the cropped photo into the target file
                    Base64Utils.compressImage(croppedImageUri.getPath(), imageFile, maxImageSize);
                    //upload the image
                    if (isGroup) {
                        // The group is addressed by the uid of the User record loaded in onCreate.
                        GroupCreator.changeGroupImage(imageFile.getPath(), user.getUid(), new UserUtils.UploadCallback() {
                            @Override
                            public void onResult(boolean success) {
                                // A failed upload leaves the old image and shows nothing; on
                                // success the memory and disk caches are skipped so Glide reads
                                // the newly written file rather than an image cached for the same
                                // path.
                                if (success) {
                                    //image uploaded with success so reset the profile photo in the view
                                    Glide.with(ProfilePhotoActivity.this)
                                        .load(imageFile)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(profileImageView);

                                    //group image change event
                                    GroupEvent imageChangeEvent = new GroupEvent(AppPrefs.getMyUid(), GroupEvent.IMAGE_CHANGED, null);
                                    imageChangeEvent.createGroupEvent(user, null);

                                    //notify user
                                    Toast.makeText(ProfilePhotoActivity.this, R.string.image_changed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // Personal photo path: same refresh as for a group, but no group event is
                        // recorded.
                        UserUtils.updateMyPhoto(imageFile.getPath(), new UserUtils.UploadCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    Glide.with(ProfilePhotoActivity.this)
                                        .load(imageFile)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(profileImageView);
                                    Toast.makeText(ProfilePhotoActivity.this, R.string.image_changed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else if (resultCode == 204) {
                    //cropper reported an error
                    Toast.makeText(this, R.string.could_not_get_this_image, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_photo);
        toolbar = (Toolbar) findViewById(R.id.toolbar_profile);
        profileImageView = (ImageView) findViewById(R.id.profile_full_screen);
        // Installing the toolbar as action bar is what makes getSupportActionBar non-null for the
        // calls below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //see if user id is provided
        if (getIntent().hasExtra("uid")) {
            String userId = getIntent().getStringExtra("uid");
            user = DatabaseManager.getInstance().getUser(userId);
            // Both fields must be set here, before onStart reads localPhotoPath.
            isGroup = user.isGroupBool();
            localPhotoPath = user.getUserLocalPhoto();
            //set the title to the username
            getSupportActionBar().setTitle(user.getUserName());
        } else {
            // Caches are skipped for this image as well, and loadPhoto later does nothing because
            // user is null.
            String profileImageUrl = getIntent().getStringExtra("extra_profile_path");
            //set the title to "profile photo"
            getSupportActionBar().setTitle(R.string.profile_photo);
            //load image into view
            Glide.with(this)
               .load(profileImageUrl)
               .diskCacheStrategy(DiskCacheStrategy.NONE)
               .skipMemoryCache(true)
               .into(profileImageView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile_photo, menu);
        // Editing is offered to group admins and whenever no uid was given; in that case isGroup
        // stays false, so a new photo goes to updateMyPhoto. Short-circuit order matters:
        // user.getGroup is only called for a group, and user is never touched when it is null.
        if ((isGroup && UserUtils.isAdmin(user.getGroup().getAdmins()))
          || !getIntent().hasExtra("uid"))
            menu.findItem(R.id.edit_profile_item).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.edit_profile_item) {
            editProfilePhoto();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume so events reach the view only in the
        // foreground; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The try guards the Glide call in case the download reports back after the activity is no
        // longer usable.
        photoListener = new UserUtils.PhotoListener() {
            @Override
            public void onPhotoLoaded(String imagePath) {
                try {
                    Glide.with(ProfilePhotoActivity.this)
                        .load(imagePath)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(profileImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Must follow the listener assignment, because loadPhoto hands photoListener to the
        // download.
        loadPhoto(localPhotoPath);
    }

    @Override
    protected void onStop() {
        super.onStop();
        photoListener = null;
    }

    /**
     * Loads the downloaded path with the normal Glide caches, unlike the listener in onStart.
     */
    @Subscribe
    public void userImageDownloaded(UserImageDownloadedEvent event) {
        String userImage = event.getPath();
        Glide.with(this)
            .load(userImage)
            .into(profileImageView);
    }
}
