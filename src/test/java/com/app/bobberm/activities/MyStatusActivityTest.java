/*
 * Robolectric tests for the screen listing the statuses of the user "me". Each test seeds the
 * local database or the server tree, starts activities through TestBase helpers, and checks the
 * views, toasts, dialogs and intents that follow. One test follows a status from its row to the
 * viewer, then checks that destroying the list screen stops later server view counts from reaching
 * the database. The others cover media capture and picking through onActivityResult, deleting
 * several statuses through the action mode, and the result codes CameraActivity returns.
 * Asynchronous results are checked only after idle().
 */
package com.app.bobberm.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.bobberm.R;
import com.app.bobberm.TestBase;
import com.app.bobberm.model.realms.Status;
import com.app.bobberm.utils.DatabaseManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class MyStatusActivityTest extends TestBase {
    private final DatabaseManager db = DatabaseManager.getInstance();

    /**
     * Creates an empty file in the app's files directory so the activity gets a path to a real
     * file. createNewFile returns false for a file that already exists, and that result is ignored
     * here.
     */
    private static File file(Context context, String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        file.createNewFile();
        return file;
    }

    @Test
    public void listsMyStatusesWithServerViewCountsAndOpensThem() {
        db.save(new Status("v1", "me", false, "/x.jpg", 1));
        // Puts 3 under this status's view path on the server, so the row must read "3 views".
        server("statusViews/me/v1", 3);
        ActivityController<MyStatusActivity> screen = Robolectric.buildActivity(MyStatusActivity.class).setup();
        MyStatusActivity activity = screen.get();
        RecyclerView list = list(activity, R.id.rv_my_status);
        assertEquals("3 views", text(row(list, 0), R.id.tv_view_count));
        row(list, 0).performClick();
        // started() gives the intent the click must have sent for ViewStatusActivity, and that
        // intent then launches the viewer for real.
        ViewStatusActivity view = start(ViewStatusActivity.class, started(activity, ViewStatusActivity.class));
        assertFalse(view.isFinishing());
        ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(view.isFinishing());
        // leaving the screen stops syncing its view counts
        screen.destroy();
        // A listener still registered would copy this 4 into the database, so a stored count that
        // stays at 3 shows the listener was removed on destroy.
        server("statusViews/me/v1", 4);
        idle();
        assertEquals(3, db.getUserStatuses("me").getMyStatuses().get(0).getSeenCount());
    }

    @Test
    public void takenOrPickedMediaIsUploadedAsAStatus() throws Exception {
        MyStatusActivity activity = start(MyStatusActivity.class, null);
        // The floating button asks for a result from a capture screen, with isStatus set to true.
        activity.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(camera.intent.getBooleanExtra("isStatus", false));
        File photo = file(activity, "p.jpg");
        // Result 101 with a path_result extra is the photo branch. The toast and the one-row list
        // that follow show the photo was uploaded and listed.
        shadowOf(activity).receiveResult(camera.intent, 101, new Intent().putExtra("path_result", photo.getPath()));
        idle();
        assertEquals("Status uploaded", getTextOfLatestToast());
        assertEquals(1, list(activity, R.id.rv_my_status).getAdapter().getItemCount());

        File video = file(activity, "v.mp4");
        // The retriever reports 31000 ms for this file, one second over the 30-second limit, so
        // the pick is refused.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "31000");
        // Request 9321 with result 104 carries the picked item as a data Uri instead of a path
        // extra.
        activity.onActivityResult(9321, 104, new Intent().setData(Uri.fromFile(video)));
        assertEquals("The video is longer than 30 seconds", getTextOfLatestToast());
        // A Uri pointing at a file that does not exist gives the not-found toast.
        activity.onActivityResult(9321, 104, new Intent().setData(Uri.parse("file:///missing.jpg")));
        assertEquals("Image or video not found", getTextOfLatestToast());
        // With no active network, result 102 with the video path ends in the no-connection toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onActivityResult(9321, 102, new Intent().putExtra("path_result", video.getPath()));
        assertEquals("No internet connection", getTextOfLatestToast());
    }

    @Test
    public void selectedStatusesAreDeleted() {
        db.save(new Status("s1", "me", false, "/a", 1));
        db.save(new Status("s2", "me", false, "/b", 2));
        server("statuses/me/s1/timestamp", 1);
        MyStatusActivity activity = start(MyStatusActivity.class, null);
        RecyclerView list = list(activity, R.id.rv_my_status);
        // A long click starts selection mode and marks the first row. A plain click then adds the
        // second row, so the action mode title reads 2.
        row(list, 0).performLongClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_selected).getVisibility());
        row(list, 1).performClick();
        assertEquals("2", activity.actionMode.getTitle());
        // Delete first asks for confirmation, and the positive button removes both selected
        // statuses.
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_item_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After the delete the action mode ends, the field goes back to null, and the dialog is
        // dismissed.
        assertNull(activity.actionMode);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cameraReturnsThePathOrNothing() {
        // With isStatus set, the gallery button is hidden, so a status can only come from the
        // camera.
        CameraActivity camera = start(CameraActivity.class, new Intent().putExtra("isStatus", true));
        assertEquals(View.GONE, camera.findViewById(R.id.btn_gallery).getVisibility());
        camera.findViewById(R.id.btn_video).performClick();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // Video capture is capped at 30 seconds, the same limit the status screen applies to
        // picked videos.
        assertEquals(30, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // -1 is Activity.RESULT_OK. CameraActivity turns a successful video capture into its own
        // code 102, with a path ending in .mp4.
        shadowOf(camera).receiveResult(capture, -1, null);
        assertEquals(102, shadowOf(camera).getResultCode());
        assertTrue(shadowOf(camera).getResultIntent().getStringExtra("path_result").endsWith(".mp4"));

        camera = start(CameraActivity.class, new Intent().putExtra("camera-view-show-pick-image", true));
        camera.findViewById(R.id.btn_gallery).performClick();
        // 0 is Activity.RESULT_CANCELED. A cancelled gallery pick makes CameraActivity finish with
        // code 103.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(103, shadowOf(camera).getResultCode());
        assertTrue(camera.isFinishing());
    }
}
