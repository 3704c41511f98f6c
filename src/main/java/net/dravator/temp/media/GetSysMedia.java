/*
 * Starts the camera with a fixed request code, then saves the bitmap returned under the "data"
 * extra as a JPEG file in a photo folder under the cache directory.
 */
package net.dravator.temp.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 调用系统相机拍照，结果由宿主的onActivityResult转交，照片存入缓存目录的文件
 */
public class GetSysMedia {

	/**
	 * The host must route onActivityResult for this code to this object; any other code returns
	 * null.
	 */
	public static final int REQUEST_CAMERA = 0x101;

	private final Activity activity;

	public GetSysMedia(Activity activity) {
		this.activity = activity;
	}

	public void getPhotoFromCamera() {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	/**
	 * @return 拍得的图片，不是本类的请求、已取消或无法保存时为null
	 */
	public MediaEntity onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rejects other request codes, a cancelled result, and a result whose "data" extra is not
		// a Bitmap.
		if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || data == null
				|| !(data.getExtras().get("data") instanceof Bitmap)) {
			return null;
		}
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		File dir = new File(activity.getCacheDir(), "photo");
		dir.mkdirs();
		// Millisecond timestamp names keep successive photos apart.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Writes a quality-90 JPEG; the returned entity keeps the in-memory bitmap alongside
			// the saved path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return new MediaEntity(file.getAbsolutePath(), bitmap);
	}
}
