/*
 * A ListView with a text header for refresh state and a tappable footer for loading more. A
 * downward drag released at the top calls startRefresh, which changes the header text and calls
 * onRefresh; the caller restores the header with stopRefresh. The footer stays hidden until
 * setPullLoadEnable(true) and calls onLoadMore on tap.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、加载更多的列表：一个头部行（刷新状态），一个加载更多的尾部
 */
public class XListView extends ListView {

	private final TextView header, footer;
	private IXListViewListener listViewListener;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row(context, "下拉刷新");
		footer = row(context, "加载更多");
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listViewListener.onLoadMore();
			}
		});
		footer.setVisibility(GONE);
		// Null data and false make both rows unselectable.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	private static TextView row(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 24, 0, 24);
		return view;
	}

	public void setXListViewListener(IXListViewListener listViewListener) {
		this.listViewListener = listViewListener;
	}

	public void startRefresh() {
		header.setText("正在刷新…");
		listViewListener.onRefresh();
	}

	public void stopRefresh() {
		header.setText("下拉刷新");
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	/**
	 * 在顶部向下拉动后松开即刷新
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0 && ev.getY() - downY > 120) {
			startRefresh();
		}
		// Passing every event on keeps normal scrolling and taps working.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
