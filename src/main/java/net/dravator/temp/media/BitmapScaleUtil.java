/*
 * Decodes an image file at a power-of-two reduced size that stays at least as wide as the screen,
 * and re-encodes bitmaps through JPEG.
 */
package net.dravator.temp.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapScaleUtil {

	/**
	 * 按屏幕宽度缩小解码图片
	 */
	public static Bitmap scaleBitmapToScreenSize(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		options.inSampleSize = 1;
		// Doubles the sample size while the next halving would still reach the screen width. For
		// example, a 4000 px image on a 1080 px screen: 4000/2=2000≥1080 gives 2, then
		// 4000/4=1000<1080 stops, so it decodes at 2000 px.
		while (options.outWidth / (options.inSampleSize * 2) >= screenWidth) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 以JPEG质量80重新压缩
	 */
	public static Bitmap resetBitmapQuality(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		byte[] bytes = out.toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// If decoding the JPEG bytes fails, the original bitmap is returned unchanged.
		return result == null ? bitmap : result;
	}
}
