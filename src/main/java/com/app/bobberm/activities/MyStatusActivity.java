/*
 * Shows the current user's own statuses, lets them post new ones and delete selected ones. The
 * floating button opens CameraActivity for a result, and onActivityResult sorts the returned paths
 * into image or video uploads through StatusUploader, with a 30-second limit on picked videos. A
 * long press starts an ActionMode. While actionMode is non-null, taps toggle statuses in
 * selectedStatuses, the list shared with StatusAdapter; the delete action removes the selection
 * remotely, and finishing the mode clears it. While connected at creation, one database listener
 * per status copies its remote view count into the local database, and onDestroy removes those
 * listeners.
 */
package com.app.bobberm.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.app.bobberm.R;
import com.app.bobberm.adapter.StatusAdapter;
import com.app.bobberm.model.constants.MessageTypes;
import com.app.bobberm.model.realms.Status;
import com.app.bobberm.model.realms.UserStatuses;
import com.app.bobberm.utils.AppPrefs;
import com.app.bobberm.utils.Base64Utils;
import com.app.bobberm.utils.DatabaseManager;
import com.app.bobberm.utils.DatabaseRefs;
import com.app.bobberm.utils.MediaFileUtils;
import com.app.bobberm.utils.MediaTypeUtils;
import com.app.bobberm.utils.MyApp;
import com.app.bobberm.utils.NetworkUtils;
import com.app.bobberm.utils.StatusUploader;
import com.app.bobberm.utils.StringUtils;
import com.devlomi.hidely.hidelyviews.HidelyImageView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MyStatusActivity extends AppCompatActivity implements ActionMode.Callback {


    private RecyclerView statusesList;

    StatusAdapter adapter;

    /**
     * Query for the user's statuses, filled by loadStatuses; the adapter draws from it and
     * syncViewCounts walks it once.
     */
    RealmResults<Status> statuses;
    UserStatuses userStatuses;

    /**
     * Statuses chosen in selection mode. The same list object is handed to StatusAdapter, so adds
     * and removes here are what it shows as selected after a redraw; it is emptied whenever the
     * action mode ends.
     */
    List<Status> selectedStatuses = new ArrayList<>();


    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode; click handling, back and
     * deselection all branch on it.
     */
    ActionMode actionMode;

    // the view count listener of each status, removed when the screen is destroyed
    private final Map<String, ValueEventListener> viewCountListeners = new HashMap<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_status);

        statusesList = (RecyclerView) findViewById(R.id.rv_my_status);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // launch cameraActivity to take photo for status
                // or just launch gallery activity
                Intent intent = new Intent(MyStatusActivity.this, CameraActivity.class);
                // Both extras are read by CameraActivity; request code 9321 is matched in
                // onActivityResult to route the result to the upload methods.
                intent.putExtra("camera-view-show-pick-image", true);
                intent.putExtra("isStatus", true);
                startActivityForResult(intent, 9321);
            }
        });


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Must run before the adapter is built, since the adapter is given the statuses field it
        // sets.
        loadStatuses();


        adapter = new StatusAdapter(statuses, selectedStatuses, this);


        statusesList.setLayoutManager(new LinearLayoutManager(this));
        statusesList.setAdapter(adapter);


        adapter.setClickListener(new StatusAdapter.StatusClickListener() {
            @Override
            public void onStatusClick(View v, HidelyImageView img, Status status) {


                if (actionMode == null)
                //actionMode is not active yet
                //so open the status
                {

                    // Only the current user's uid goes to the viewer; the tapped status itself is
                    // not passed.
                    Intent intent = new Intent(MyStatusActivity.this, ViewStatusActivity.class);
                    intent.putExtra("uid", AppPrefs.getMyUid());
                    startActivity(intent);
                }

                //in action mode start selecting multiple statues
                else {
                    // Toggle: a second tap on a selected status deselects it, and deselecting the
                    // last one ends the mode.
                    if (!selectedStatuses.contains(status)) {
                        selectStatus(img, v, status);
                    } else {
                        deselectStatus(img, v, status);
                    }
                }


            }

            @Override
            public void onStatusLongClick(View v, HidelyImageView img, Status status) {

                if (actionMode == null) {

                    // startActionMode calls onCreateActionMode, which stores actionMode, before
                    // selectStatus uses it to set the title.
                    startActionMode(MyStatusActivity.this);
                    selectStatus(img, v, status);


                }

            }
        });


        // Runs after the adapter exists; it only registers listeners that change local data, not
        // the views directly.
        syncViewCounts();

    }

    /**
     * When the selection becomes empty, finishing the mode lets onDestroyActionMode clear it and
     * redraw every row, so the row is not reset here. Otherwise the row's check and background are
     * reset by hand and the title shows the new count, e.g. 3 selected minus 1 gives "2".
     */
    private void deselectStatus(HidelyImageView img, View v, Status status) {
        selectedStatuses.remove(status);
        if (selectedStatuses.isEmpty()) {
            actionMode.finish();
        } else {
            img.hide();
            v.setBackgroundColor(Color.WHITE);
            actionMode.setTitle(selectedStatuses.size() + "");
        }
    }

    private void uploadVideoStatus(String path) {
        // Checks connectivity before uploading; offline, only a toast is shown and the path is
        // dropped. Success or failure of the upload is reported by toast from the callback.
        if (NetworkUtils.isConnected(MyApp.getAppContext())) {
            Toast.makeText(MyStatusActivity.this, R.string.uploading_status, Toast.LENGTH_SHORT).show();
            StatusUploader.upload(path, true, new StatusUploader.UploadCallback() {
                @Override
                public void onUploadFinished(boolean success) {
                    if (success)
                        Toast.makeText(MyStatusActivity.this, R.string.status_uploaded, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(MyStatusActivity.this, R.string.error_uploading_status, Toast.LENGTH_SHORT).show();

                }
            });
        } else
            Toast.makeText(MyStatusActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the check image, tints the row, records the status and puts the count in the action
     * mode title; actionMode must already be set.
     */
    private void selectStatus(HidelyImageView img, View v, Status status) {
        img.show();
        v.setBackgroundColor(this.getResources().getColor(R.color.light_blue));
        selectedStatuses.add(status);
        actionMode.setTitle(selectedStatuses.size() + "");
    }


    private void uploadImageStatus(String path) {


        if (NetworkUtils.isConnected(MyApp.getAppContext())) {
            Toast.makeText(MyStatusActivity.this, R.string.uploading_status, Toast.LENGTH_SHORT).show();

            // Images are uploaded from a copy made by copyToTempFile, while videos go up from
            // their own path.
            StatusUploader.upload(copyToTempFile(path), false, new StatusUploader.UploadCallback() {
                @Override
                public void onUploadFinished(boolean success) {
                    if (success)
                        Toast.makeText(MyStatusActivity.this, R.string.status_uploaded, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(MyStatusActivity.this, R.string.error_uploading_status, Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(MyStatusActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();


    }

    /**
     * Creates a new file through MediaFileUtils for the sent-image type, copies the picked file
     * into it with Base64Utils and returns the new file's path.
     */
    private String copyToTempFile(String path) {
        File file = MediaFileUtils.createFile(MessageTypes.SENT_IMAGE);
        Base64Utils.copyToFile(path, file);

        return file.getPath();
    }


    private void loadStatuses() {
        userStatuses = DatabaseManager.getInstance().getUserStatuses(AppPrefs.getMyUid());
        statuses = userStatuses.getMyStatuses();
    }


    private void syncViewCounts() {
        //sync viewCount in each status in our local database


        if (!NetworkUtils.isConnected(this))
            //connection is not available
            //so we don't need to sync viewCount
            return;


        // One listener per status, keyed by status id so onDestroy can reach the same database
        // location and detach it.
        for (final Status status : statuses) {

            viewCountListeners.put(status.getStatusId(), DatabaseRefs.statusViews.forUser(AppPrefs.getMyUid()).forStatus(status.getStatusId()).addListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // A null value means no views have been stored, so the local count is left
                    // untouched.
                    if (dataSnapshot.getValue() != null) {
                        //if there are at least 1 view
                        int viewCount = dataSnapshot.getValue(Integer.class);
                        DatabaseManager.getInstance().updateViewCount(status.getStatusId(), viewCount);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes each registered listener from the same path it was added to; if the screen was
        // created offline the map is empty and nothing runs.
        for (Map.Entry<String, ValueEventListener> listener : viewCountListeners.entrySet())
            DatabaseRefs.statusViews.forUser(AppPrefs.getMyUid()).forStatus(listener.getKey()).removeListener(listener.getValue());
    }


    // Implement superClass Methods
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and result code 103 are ignored; 101 carries one image path, 102 one
        // video path and 104 a list of picked paths read through Matisse.
        if (requestCode == 9321 && resultCode != 103) {
            if (resultCode == 101) {
                uploadImageStatus(data.getStringExtra("path_result"));
            } else if (resultCode == 102) {
                uploadVideoStatus(data.getStringExtra("path_result"));
            } else if (resultCode == 104) {
                List<String> paths = com.zhihu.matisse.Matisse.obtainPathResult(data);
                for (String path : paths) {
                    // Any missing file aborts the whole batch before anything is uploaded.
                    if (!MediaTypeUtils.fileExists(path)) {
                        Toast.makeText(MyStatusActivity.this, R.string.image_video_not_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // Only the first path decides the branch: its type picks video or image, and its
                // duration is checked. toSeconds truncates, so 30,999 ms counts as 30 and is
                // uploaded, while 31,000 ms counts as 31 and is refused.
                if (MediaTypeUtils.isVideo(paths.get(0))) {
                    long duration = StringUtils.getVideoDuration(MyStatusActivity.this, paths.get(0));
                    if (TimeUnit.MILLISECONDS.toSeconds(duration) <= 30) {
                        for (String path : paths) {
                            uploadVideoStatus(path);
                        }
                    } else {
                        Toast.makeText(MyStatusActivity.this, R.string.video_length_is_too_long, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    for (String path : paths) {
                        uploadImageStatus(path);
                    }
                }

            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, which clears the selection, and only closes the screen
        // when no mode is active.
        if (actionMode == null) {
            super.onBackPressed();
        } else {
            actionMode.finish();
        }
    }


    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        this.actionMode = actionMode;

        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.menu_action_my_statuses, menu);
        // The mode is always started from a long press that selects one status, so the title
        // begins at 1.
        actionMode.setTitle(1 + "");
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {

        // False tells the framework the menu needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.menu_item_delete) {


            if (!NetworkUtils.isConnected(this)) {

                Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                // Offline, the delete is refused before asking for confirmation and the mode stays
                // open.
                return false;

            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.confirmation);
            builder.setMessage(R.string.delete_status_confirmation);
            builder.setNegativeButton(R.string.no, null);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    final ProgressDialog dialog = new ProgressDialog(MyStatusActivity.this);
                    dialog.setCancelable(false);
                    dialog.setMessage(getString(R.string.deleting));
                    dialog.show();

                    // This id is read before actionMode.finish() below, because finish runs
                    // onDestroyActionMode, which clears selectedStatuses while the deletes are
                    // still pending. Only the callback for this last-selected id, failed or not,
                    // refreshes the list and closes the progress dialog.
                    final String statusId = selectedStatuses.get(selectedStatuses.size() - 1).getStatusId();
                    for (Status status : selectedStatuses) {
                        StatusUploader.delete(status.getStatusId(), new StatusUploader.DeleteCallback() {
                            @Override
                            public void onDeleted(boolean success, String id) {
                                if (id.equals(statusId)) {
                                    adapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                    actionMode.finish();
                }
            });
            builder.show();
        }
        // False in every case, including after showing the confirmation dialog.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Ends selection mode: clearing the shared list and redrawing the whole adapter removes
        // the highlight from every row.
        this.actionMode = null;
        selectedStatuses.clear();
        adapter.notifyDataSetChanged();


    }
}
