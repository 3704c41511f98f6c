/*
 * Shared fragment base that wires a pull-to-refresh XListView, an empty-data view, an alert view
 * and a title bar, each found by a fixed id in the subclass's layout. Subclasses call the init and
 * title helpers with their layout root, then override onLoadData. The list's refresh and load-more
 * callbacks set isRefresh before delegating to onLoadData, so it can tell a first-page reload from
 * the next page. Helpers that touch listView or the title views need the matching init call first,
 * or they hit a null field.
 */
package net.dravator.temp.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import net.dravator.abc.activity.R;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;
import net.dravator.temp.view.XListView;

/**
 * Fragment基类，同BaseActivity：标题栏，下拉刷新列表、无数据和提示
 */
public class BaseFragment extends Fragment implements XListView.IXListViewListener {

	protected XListView listView;
	protected UINotDataView uiNotDataView;
	protected UIAlertView alertView;
	/** 正在加载第一页 */
	protected boolean isRefresh = true;
	private View titleBar;
	private TextView tvTitle;

	/**
	 * Registers this fragment as the list listener, so a pull down calls onRefresh and a pull up
	 * calls onLoadMore.
	 */
	protected void initXListView(View root) {
		listView = (XListView) root.findViewById(R.id.listView);
		listView.setXListViewListener(this);
	}

	protected void initNotDataView(View root) {
		uiNotDataView = (UINotDataView) root.findViewById(R.id.notDataView);
		alertView = (UIAlertView) root.findViewById(R.id.alertView);
	}

	protected void setAdater(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * @return 列表是否仍为空
	 */
	protected boolean hasData(BaseAdapter adapter) {
		return adapter.getCount() == 0;
	}

	protected void startRefresh() {
		listView.startRefresh();
	}

	protected void stopRefresh() {
		listView.stopRefresh();
	}

	protected void showLoadMore(boolean enable) {
		listView.setPullLoadEnable(enable);
	}

	public void onLoadData() {
	}

	@Override
	public void onRefresh() {
		// The flag is set before onLoadData so the subclass reads the right page mode during the
		// load.
		isRefresh = true;
		onLoadData();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		onLoadData();
	}

	/**
	 * 只显示标题
	 */
	protected void hidenAllButton(View root, String title) {
		// Caches the title views for setTitleBackgroundColor and setTitleTextColor, which need
		// this method or showRightButton to run first.
		titleBar = root.findViewById(R.id.titleBar);
		tvTitle = (TextView) root.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
	}

	/**
	 * 标题和右侧按钮（点击调用onClickRight）
	 */
	protected void showRightButton(View root, String title, int resId) {
		hidenAllButton(root, title);
		Button btnRight = (Button) root.findViewById(R.id.btnRight);
		btnRight.setBackgroundResource(resId);
		btnRight.setVisibility(View.VISIBLE);
		// The button forwards to onClickRight, which does nothing unless a subclass overrides it.
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRight();
			}
		});
	}

	public void onClickRight() {
	}

	protected void setTitleBackgroundColor(int color) {
		titleBar.setBackgroundColor(color);
	}

	protected void setTitleTextColor(int color) {
		tvTitle.setTextColor(color);
	}

	protected void hideTitleLayout(View root) {
		// Looks the bar up directly, so this works without hidenAllButton having cached titleBar.
		root.findViewById(R.id.titleBar).setVisibility(View.GONE);
	}
}
