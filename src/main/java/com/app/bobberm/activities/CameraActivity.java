package com.app.bobberm.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.bobberm.R;
import com.app.bobberm.model.constants.MessageTypes;
import com.app.bobberm.utils.MediaFileUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;

/**
 * Takes a photo (result 101) or a video (102) with the device's camera, the path in "path_result",
 * or picks from the gallery (104, Matisse's data); 103 when nothing was taken.
 */
public class CameraActivity extends AppCompatActivity {
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        setResult(103);
        findViewById(R.id.btn_photo).setOnClickListener(v -> capture(MediaStore.ACTION_IMAGE_CAPTURE, MessageTypes.SENT_IMAGE, 101));
        findViewById(R.id.btn_video).setOnClickListener(v -> capture(MediaStore.ACTION_VIDEO_CAPTURE, MessageTypes.SENT_VIDEO, 102));
        View gallery = findViewById(R.id.btn_gallery);
        gallery.setVisibility(getIntent().getBooleanExtra("camera-view-show-pick-image", false) ? View.VISIBLE : View.GONE);
        gallery.setOnClickListener(v -> Matisse.from(this).choose(MimeType.ofAll()).forResult(104));
    }

    private void capture(String action, int type, int requestCode) {
        file = MediaFileUtils.createFile(type);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //statuses take videos of 30 seconds at most
        if (getIntent().getBooleanExtra("isStatus", false))
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
            setResult(requestCode, requestCode == 104 ? data : new Intent().putExtra("path_result", file.getPath()));
        finish();
    }
}
