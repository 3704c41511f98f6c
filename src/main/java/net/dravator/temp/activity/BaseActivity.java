package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import net.dravator.abc.activity.R;
import net.dravator.temp.view.UINotDataView;

/**
 * 页面基类：标题栏（返回、标题、右侧按钮）
 */
public class BaseActivity extends android.support.v4.app.FragmentActivity implements AdapterView.OnItemClickListener {

	protected ImageButton btnBack;
	protected TextView tvTitle;
	protected Button btnRight;
	protected UINotDataView uiNotDataView;
	/** 正在加载第一页 */
	protected boolean isRefresh = true;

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
		if (btnBack == null) {
			initView();
		}
		tvTitle.setText(title);
		btnBack.setImageResource(resId);
		btnBack.setVisibility(View.VISIBLE);
	}

	public void finishactivity(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBack(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回键：true 已处理，false 按默认关闭页面
	 */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return false;
	}
}
