/*
 * A centred text view with a fixed empty-data message, hidden on creation; show and gone only
 * toggle its visibility.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 暂无数据
 */
public class UINotDataView extends TextView {

	public UINotDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("暂无数据");
		setGravity(Gravity.CENTER);
		setPadding(0, 48, 0, 48);
		setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void gone() {
		setVisibility(GONE);
	}
}
