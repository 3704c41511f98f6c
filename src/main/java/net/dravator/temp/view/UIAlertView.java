/*
 * A translucent dark bar holding an icon, a spinner and a text, hidden until asked. show displays
 * the icon and schedules the hide runnable, which sets the view GONE and then calls the listener.
 * showProgress swaps the icon for the spinner and schedules nothing.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 提示：图标和文字显示片刻后消失，随后回调IAnimListener.stopAnim()；showProgress一直显示到下一次show
 */
public class UIAlertView extends LinearLayout {

	/**
	 * Delay in milliseconds before hide runs, so a message stays 1.5 seconds.
	 */
	private static final int SHOW_TIME = 1500;

	private final ImageView ivIcon;
	private final ProgressBar progressBar;
	private final TextView tvText;
	private IAnimListener animListener;

	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			setVisibility(GONE);
			if (animListener != null) {
				animListener.stopAnim();
			}
		}
	};

	public UIAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// ARGB colour with alpha 0xCC, about 80 percent opaque black; the padding values are
		// pixels.
		setBackgroundColor(0xCC000000);
		setPadding(24, 24, 24, 24);
		ivIcon = new ImageView(context);
		progressBar = new ProgressBar(context);
		tvText = new TextView(context);
		tvText.setTextColor(0xFFFFFFFF);
		tvText.setPadding(16, 0, 0, 0);
		addView(ivIcon);
		addView(progressBar);
		addView(tvText);
		setVisibility(GONE);
	}

	public void setAnimListener(IAnimListener animListener) {
		this.animListener = animListener;
	}

	public void show(int iconRes, int textRes) {
		show(iconRes, getContext().getString(textRes));
	}

	public void show(int iconRes, String text) {
		// Dropping a pending hide first makes a repeated show restart the full delay instead of
		// closing early on the earlier timer.
		removeCallbacks(hide);
		ivIcon.setImageResource(iconRes);
		ivIcon.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
		tvText.setText(text);
		setVisibility(VISIBLE);
		postDelayed(hide, SHOW_TIME);
	}

	public void showProgress(int textRes) {
		// Also cancels a hide left over from an earlier show, which would otherwise close the
		// spinner within 1.5 seconds.
		removeCallbacks(hide);
		ivIcon.setVisibility(GONE);
		progressBar.setVisibility(VISIBLE);
		tvText.setText(textRes);
		setVisibility(VISIBLE);
	}

	public interface IAnimListener {
		void stopAnim();
	}
}
