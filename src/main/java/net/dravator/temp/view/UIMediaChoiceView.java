/*
 * A vertical list of three buttons, hidden at start, that reports which one was tapped. onClick
 * hides the view before passing the button's tag to the listener, and back lets a key handler
 * close the list and learn whether it was open.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择媒体：拍照 = 1，从相册选择 = 2，取消 = 3
 */
public class UIMediaChoiceView extends LinearLayout implements View.OnClickListener {

	private static final String[] CHOICES = { "拍照", "从相册选择", "取消" };

	private IMediaChoiceListener mediaChoiceListener;

	public UIMediaChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int i = 0; i < CHOICES.length; i++) {
			Button button = new Button(context);
			button.setText(CHOICES[i]);
			// The tag is the index plus one, so reordering CHOICES changes the type each label
			// sends.
			button.setTag(i + 1);
			button.setOnClickListener(this);
			addView(button);
		}
		setVisibility(GONE);
	}

	public void setMediaChoiceListener(IMediaChoiceListener mediaChoiceListener) {
		this.mediaChoiceListener = mediaChoiceListener;
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hiden() {
		setVisibility(GONE);
	}

	/**
	 * @return 正在显示时隐藏并返回true
	 */
	public boolean back() {
		if (getVisibility() == VISIBLE) {
			hiden();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		hiden();
		int type = (Integer) v.getTag();
		if (mediaChoiceListener != null) {
			mediaChoiceListener.choice(type);
		}
	}

	public interface IMediaChoiceListener {
		void choice(int type);
	}
}
