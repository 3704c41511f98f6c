/*
 * Bottom-tab home screen. onCreate marks the app as opened, starts push setup and location,
 * restores a saved login into the application and analytics, checks for an update, and requests
 * the cached index-style config. When that response arrives, the first item's links build the
 * news, activity and mine fragments, relabel the three radio buttons and show the news fragment. A
 * tab click hides the current fragment and adds or shows the chosen one in a single transaction.
 * Back presses pass through an exit gate, and onDestroy clears stored login data for level-2
 * users.
 */
package net.dravator.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;

import net.dravator.abc.activity.R;
import net.dravator.main.entitiy.HomeMainEntity;
import net.dravator.main.entitiy.HomeMainItemEntity;
import net.dravator.main.fragment.HuoDongFragment;
import net.dravator.main.fragment.MineFragment;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.ExitAppEvent;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.push.GexinSdkInit;
import net.dravator.temp.update.UpdateApkVerUtil;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 横板首页
 */
public class FragmentHomeActivity extends BaseActivity implements
		View.OnClickListener {

	private RadioButton rdbtnNews;
	private RadioButton rdbtnHuoDong;
	private RadioButton rdbtnMine;
	private HomeFragment newsHomeFragment;
	private Fragment huoDongFragment;
	private MineFragment mineFragment;
	private Fragment currentFragment;
	private UpdateApkVerUtil updateApkVerUtil;
	private MyLocationUtil locationUtil;
	private RequestAction initBottomAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIApplication.application.setHasOpenApp(true);
		GexinSdkInit.geXinSdkinit(FragmentHomeActivity.this);
		locationUtil = new MyLocationUtil(this);
		locationUtil.startLocation();// 启动定位
		setContentView(R.layout.activity_bottom_bar_home);
		String account = SharedPreferencesDao.getUserName(this);
		// A non-empty saved user name counts as a stored login; the other stored fields are read
		// without any further check.
		if (!TextUtils.isEmpty(account)) {
			UserModel userEntity = new UserModel();
			userEntity.setUserName(account);
			userEntity.setUserId(SharedPreferencesDao.getUserId(this));
			userEntity.setEmail(SharedPreferencesDao.getUserEmail(this));
			userEntity.setLevel(SharedPreferencesDao.getUserLevel(this));
			userEntity.setImgUrl(SharedPreferencesDao.getUserHead(this));
			UIApplication.application.setUserModel(userEntity);
			AnalyticsAgent.setUserId(this, SharedPreferencesDao.getUserId(this)
					+ "");
			AnalyticsAgent.setUserName(this, account);
		}

		initView();
		updateApkVerUtil = new UpdateApkVerUtil();
		updateApkVerUtil.autoUpdateVerCheck(FragmentHomeActivity.this);
		// 获取导航图标
		initBottomAction = new RequestAction(this);
		initBottomAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// With no data nothing is built, so every tab fragment stays null and later tab
				// clicks show nothing.
				Object object = initBottomAction.getData();
				if (object != null) {
					HomeMainEntity entitys = (HomeMainEntity) object;
					ArrayList<HomeMainItemEntity> item = entitys.getData();
					if (item != null && item.size() > 0) {
						// Only the first item's list is used. Its entries, by position, feed the
						// news, activity and mine tabs.
						ArrayList<ShowLinkedModel> showlist = item.get(0)
								.getData();
						// The news tab is created whenever the list holds an entry, since it is
						// shown first.
						if (showlist.size() > 0)// 新闻
						{
							newsHomeFragment = new HomeFragment();
							Bundle args = new Bundle();
							// The linked id becomes the "mid" argument, turned into a string by
							// appending an empty string.
							args.putString("mid", showlist.get(0)
									.getLinkedDataId() + "");
							newsHomeFragment.setArguments(args);
							rdbtnNews.setText(showlist.get(0).getTitle());
						}
						// The mine fragment is always created, with an empty argument bundle, once
						// the response has items. Entry 2 only relabels its tab.
						mineFragment = new MineFragment();
						mineFragment.setArguments(new Bundle());
						if (showlist.size() > 1)// 活动
						{
							ShowLinkedModel model = showlist.get(1);
							String linkId = model.getLinkedDataId() + "";
							rdbtnHuoDong.setText(model.getTitle());
							// Unlike the other two tabs, this fragment comes from a factory given
							// the link id, a fixed action path and the title.
							huoDongFragment = HuoDongFragment.getInstance(
									linkId, "General/GetShowById",
									model.getTitle());
						}
						if (showlist.size() > 2)// 我的
						{
							rdbtnMine.setText(showlist.get(2).getTitle());
							Bundle args = new Bundle();
							mineFragment.setArguments(args);
							rdbtnMine.setText(showlist.get(2).getTitle());
						}
						// The news fragment is added and shown as the first tab. Later switches
						// back to it skip the add, because onClick checks isAdded.
						currentFragment = newsHomeFragment;
						FragmentTransaction transaction = getSupportFragmentManager()
								.beginTransaction();
						transaction.add(net.dravator.dangzeng.R.id.homeFrameLayout, currentFragment);
						transaction.show(currentFragment);
						transaction.commit();
					}
				}
			}
		});
		RequestpPara params = new RequestpPara();
		params.getPara().put("action", "general/GetIndexStyle");
		params.setTargetClass(HomeMainEntity.class);
		params.isCache = true;
		params.setCacheKey("general/GetIndexStyle");
		initBottomAction.setRequestpPara(params);
		// The listener is set before execute, so the callback is in place when the request
		// completes.
		initBottomAction.execute(true);

	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public void initView() {
		rdbtnNews = (RadioButton) findViewById(R.id.rdbtnNews);
		rdbtnNews.setOnClickListener(this);
		rdbtnHuoDong = (RadioButton) findViewById(R.id.rdbtnHuoDong);
		rdbtnHuoDong.setOnClickListener(this);
		rdbtnMine = (RadioButton) findViewById(R.id.rdbtnMine);
		rdbtnMine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// All three checked states are set by hand, so exactly one button stays checked.
		switch (v.getId()) {
		case R.id.rdbtnNews:
			currentFragment = newsHomeFragment;
			rdbtnNews.setChecked(true);
			rdbtnHuoDong.setChecked(false);
			rdbtnMine.setChecked(false);
			break;

		case R.id.rdbtnHuoDong:
			currentFragment = huoDongFragment;
			rdbtnHuoDong.setChecked(true);
			rdbtnNews.setChecked(false);
			rdbtnMine.setChecked(false);
			break;

		case R.id.rdbtnMine:
			currentFragment = mineFragment;
			rdbtnMine.setChecked(true);
			rdbtnHuoDong.setChecked(false);
			rdbtnNews.setChecked(false);
			break;
		// Any other view id leaves currentFragment unchanged, so the fragment just hidden is shown
		// again in the same transaction.
		default:
			break;

		}
		if (currentFragment != null) {
			// Each fragment other than the first news one is added on its first selection; later
			// selections only show it.
			if (!currentFragment.isAdded()) {
				transaction.add(net.dravator.dangzeng.R.id.homeFrameLayout, currentFragment);
			}
			transaction.show(currentFragment).commit();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When exit returns false, the key is consumed and nothing closes. When it returns
			// true, the application is terminated, the activity finishes with the shrink-fade
			// animation, and the key is still passed on.
			if (!ExitAppEvent.exit()) {
				return true;
			} else {
				UIApplication.application.onTerminate();
				finish();
				overridePendingTransition(0, net.dravator.dangzeng.R.anim.shrink_fade_out);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		Log.v("DEG", "应用退出了");
		// This stops the location listener started in onCreate.
		locationUtil.stopListener();
		if (UIApplication.getInstance().getUserModel() != null) {
			UserModel userModel = UIApplication.getInstance().getUserModel();
			if (userModel.getLevel() == 2) {// 判断是否第三方登录进来的
				// 如果是第三方登录进来的，退出后则将保存信息置空
				SharedPreferencesDao.removeUserName(this);
				SharedPreferencesDao.removeUserId(this);
				SharedPreferencesDao.removeUserEmail(this);
				SharedPreferencesDao.removeUserPhone(this);
				SharedPreferencesDao.removeUserLevel(this);
				SharedPreferencesDao.removeUserHead(this);
				UIApplication.getInstance().setUserModel(null);

			}
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode:" + requestCode);
		System.out.println("resultCode:" + resultCode);
		if (mineFragment != null) {
			// Results reach the mine fragment only with a non-null intent and
			// SelectPicActivity.REQULT_CODE as the result code; requestCode is not checked.
			if (data != null && resultCode == SelectPicActivity.REQULT_CODE) {
				mineFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

}
