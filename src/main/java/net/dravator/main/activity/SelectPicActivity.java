/*
 * Returns one picture path, either from the camera or from a gallery chooser, as the "filePath"
 * extra under result code REQULT_CODE. The choice view routes type 1 to GetSysMedia, whose result
 * comes back in onActivityResult. Type 2 starts the MediaChooser screen, whose selection comes
 * back through the "lNc_imageSelectedAction" broadcast. Any other type finishes at once. Both
 * result paths end in back. onDestroy unregisters the receiver and undoes the chooser settings
 * made here.
 */
package net.dravator.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;

import java.util.ArrayList;

import net.dravator.abc.activity.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.view.UIMediaChoiceView;

/**
 * 选择图片：拍照或从相册选择，以REQULT_CODE返回图片路径（filePath）
 */
public class SelectPicActivity extends BaseActivity {

    /**
     * Sent as the result code rather than a request code, so callers must test resultCode against
     * it.
     */
    public static int REQULT_CODE = 0x102;

    private GetSysMedia getSysMedia;

    private final BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first path is used. A missing or empty list is ignored and the screen stays
            // open.
            ArrayList<String> images = intent.getStringArrayListExtra("list");
            if (images != null && images.size() > 0) {
                back(images.get(0));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        getSysMedia = new GetSysMedia(this);
        UIMediaChoiceView mediaChoiceView = (UIMediaChoiceView) findViewById(R.id.mediaChoiceView);
        mediaChoiceView.setMediaChoiceListener(new UIMediaChoiceView.IMediaChoiceListener() {
            @Override
            public void choice(int type) {
                if (type == 1) {
                    getSysMedia.getPhotoFromCamera();
                } else if (type == 2) {
                    // The limit of 1 allows a single picture, and resetting the count stops an
                    // earlier selection from counting against it.
                    MediaChooser.setSelectionLimit(1);
                    MediaChooser.setSelectedMediaCount(0);
                    startActivity(new Intent(SelectPicActivity.this, HomeFragmentActivity.class));
                } else {
                    finish();
                }
            }
        });
        mediaChoiceView.show();
        // Registered after the chooser is offered. It must stay registered until onDestroy,
        // because the selection arrives while the chooser screen is on top.
        registerReceiver(imageBroadcastReceiver, new IntentFilter("lNc_imageSelectedAction"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(imageBroadcastReceiver);
        // These settings are set through the class, so they outlast this screen. Restoring the
        // limit of 100 keeps other chooser users from inheriting the limit of 1.
        MediaChooser.setSelectedMediaCount(0);
        MediaChooser.setSelectionLimit(100);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // null, for example when the camera is cancelled, finishes without setting a result.
        MediaEntity mediaEntity = getSysMedia.onActivityResult(requestCode, resultCode, data);
        if (mediaEntity != null) {
            back(mediaEntity.getMediaPath());
        } else {
            finish();
        }
    }

    private void back(String path) {
        setResult(REQULT_CODE, new Intent().putExtra("filePath", path));
        finish();
    }
}
