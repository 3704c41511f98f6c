// Stand-in for the MediaChooser library's gallery picker; the library can't be had here.
// Lists the pictures in the device's Pictures folder; 完成 broadcasts "lNc_imageSelectedAction"
// with the checked paths in "list" (no more than the selection limit leaves room for) and closes.
package com.learnncode.mediachooser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.learnncode.mediachooser.MediaChooserConstants;

import java.io.File;
import java.util.ArrayList;

public class HomeFragmentActivity extends Activity {

	private final ArrayList<String> paths = new ArrayList<String>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads only the top level of the public Pictures folder and matches pictures by file
		// extension, unlike the library's picker, which lists the device's images from MediaStore;
		// a missing folder gives an empty list.
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		ArrayList<String> names = new ArrayList<String>();
		for (File file : files == null ? new File[0] : files) {
			String name = file.getName().toLowerCase();
			if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				paths.add(file.getAbsolutePath());
				names.add(file.getName());
			}
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		root.addView(done);
		root.addView(listView);
		setContentView(root);
	}

	private void done() {
		ArrayList<String> chosen = new ArrayList<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		int room = MediaChooserConstants.MAX_MEDIA_LIMIT - MediaChooserConstants.SELECTED_MEDIA_COUNT;
		for (int i = 0; i < paths.size() && chosen.size() < room; i++) {
			if (checked.get(i)) {
				chosen.add(paths.get(i));
			}
		}
		MediaChooserConstants.SELECTED_MEDIA_COUNT += chosen.size();
		sendBroadcast(new Intent("lNc_imageSelectedAction").putStringArrayListExtra("list", chosen));
		finish();
	}
}
