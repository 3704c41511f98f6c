/*
 * Shared base for screens that have a title bar and, optionally, a pull-to-refresh list.
 * Subclasses call initView or showLeftButton after setContentView, then initXListView and
 * initNotDataView when the layout has those views. The list reports refresh and load-more to this
 * class, which sets isRefresh and calls the overridable onLoadData. The back button, the back key
 * and a right swipe all close the screen through finishactivity, which uses the same slide
 * animation.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import net.dravator.abc.activity.R;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;
import net.dravator.temp.view.XListView;

/**
 * 页面基类：标题栏（返回、标题、右侧按钮），列表页的下拉刷新列表、无数据和提示
 */
public class BaseActivity extends android.support.v4.app.FragmentActivity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	protected ImageButton btnBack;
	protected TextView tvTitle;
	protected Button btnRight;
	protected UINotDataView uiNotDataView;
	protected XListView listView;
	protected UIAlertView alertView;
	/** 正在加载第一页 */
	protected boolean isRefresh = true;

	/**
	 * Starts cls with the optional extras. The slide transition is applied only when the caller is
	 * an Activity, because overridePendingTransition is an Activity method.
	 */
	public static void launcher(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
		}
	}

	/**
	 * 查找标题栏控件（需在setContentView之后）
	 */
	public void initView() {
		// The layout must contain ibtnBack, tvTitle and btnRight; without a back button, setting
		// the listener below fails.
		btnBack = (ImageButton) findViewById(R.id.ibtnBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnRight = (Button) findViewById(R.id.btnRight);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishactivity(BaseActivity.this);
			}
		});
	}

	/**
	 * Requires listView and alertView in the layout. This activity becomes both the refresh
	 * listener and the item click listener, so subclasses override onLoadData and onItemClick.
	 */
	public void initXListView() {
		listView = (XListView) findViewById(R.id.listView);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
	}

	public void setAdater(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void startRefresh() {
		listView.startRefresh();
	}

	public void stopRefresh() {
		listView.stopRefresh();
	}

	public void showLoadMore(boolean enable) {
		listView.setPullLoadEnable(enable);
	}

	@Override
	public void onRefresh() {
		// A pull-down marks the next load as the first page.
		isRefresh = true;
		onLoadData();
	}

	@Override
	public void onLoadMore() {
		// Load-more marks the next load as a following page; onLoadData reads this flag.
		isRefresh = false;
		onLoadData();
	}

	/**
	 * 向右滑动关闭页面
	 */
	public void initGestureEvent(View view, final Activity activity) {
		// The detector closes the given activity, which need not be this one.
		final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Closes on a rightward drag of more than 200 px that is more horizontal than
				// vertical. A drag from x 100 to x 350 with velocity 800 by 300 closes the screen;
				// a drag from 100 to 250 does not. e1 can be null, hence the check.
				if (e1 != null && e2.getX() - e1.getX() > 200 && Math.abs(velocityX) > Math.abs(velocityY)) {
					finishactivity(activity);
					return true;
				}
				return false;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// Returns false so the view keeps its normal touch handling after the detector
				// sees the event.
				return false;
			}
		});
	}

	public void setTitleBackgroundColor(int color) {
		findViewById(R.id.titleBar).setBackgroundColor(color);
	}

	public void setTitleTextColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void initNotDataView() {
		uiNotDataView = (UINotDataView) findViewById(R.id.notDataView);
	}

	/**
	 * 加载数据（isRefresh 第一页）
	 */
	protected void onLoadData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void showLeftButton(String title, int resId) {
		// Finds the title views on first use, so callers may skip initView; setContentView must
		// still come first.
		if (btnBack == null) {
			initView();
		}
		tvTitle.setText(title);
		btnBack.setImageResource(resId);
		btnBack.setVisibility(View.VISIBLE);
	}

	/**
	 * 标题、返回按钮和右侧的图片按钮
	 */
	public void showAllButton(String title, int resId, int rightResId) {
		showLeftButton(title, resId);
		// btnRight exists here because the showLeftButton call above ensured that initView ran.
		btnRight.setBackgroundResource(rightResId);
		btnRight.setVisibility(View.VISIBLE);
	}

	public void finishactivity(Activity activity) {
		activity.finish();
		// Runs after finish so that closing uses the same slide animation as launcher.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key goes to onKeyBack. When onKeyBack returns false, the default handling
		// closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBack(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回键：true 已处理，false 按默认关闭页面
	 */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// By default the key is not consumed; subclasses return true to keep the screen open.
		return false;
	}
}
