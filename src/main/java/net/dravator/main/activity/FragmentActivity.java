/*
 * Hosts one fragment chosen from the launching intent. A ShowLinkedModel under "data" becomes a
 * template fragment; failing that, a non-empty startImgLinkUrl opens a web fragment; otherwise a
 * blank fragment is shown with the app name as title. A web fragment gets a share button that
 * builds a NewsDetailModel from whichever source was given, stores its id in WXData and starts
 * sharing. When startImgLinkUrl is set, finishing also launches the home screen for the configured
 * template. Resume, pause and activity results are passed on to list and saying fragments.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import net.dravator.abc.activity.wxapi.WXData;
import net.dravator.dangzeng.R;
import net.dravator.main.common.Appconfig;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.media.MediaEntity;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 通用的Fragment承载Activity
 * 
 */
public class FragmentActivity extends BaseActivity {

	private Fragment fragment;
	private String title;
	ShowLinkedModel info = null;
	private String startImgLinkUrl;
	private String startImgLinkTitle;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.theme_shoot_detail_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Without extras, all three fields stay null and the blank-fragment branch is taken.
			info = (ShowLinkedModel) bundle.getSerializable("data");
			startImgLinkUrl = bundle.getString("startImgLinkUrl");
			startImgLinkTitle = bundle.getString("title");
		}
		if (info != null) {
			showLeftButton(info.getTitle(), net.dravator.abc.activity.R.xml.white_back_click);
			// The returned fragment's type decides below whether the share button is shown.
			fragment = createFragment(info);
			title = info.getTitle();
		} else if (!TextUtils.isEmpty(startImgLinkUrl)) {
			// finish tests only startImgLinkUrl, so a link in the extras triggers the home
			// relaunch even when a model was also given.
			fragment = new WapFragment(startImgLinkUrl, false, 1);
			title = startImgLinkTitle;
		} else {
			fragment = new Fragment();
			title = getString(net.dravator.abc.activity.R.string.app_name);
		}
		if (fragment instanceof WapFragment) {
			showAllButton(title, net.dravator.abc.activity.R.xml.white_back_click,
					net.dravator.abc.activity.R.drawable.share_white);
			btnRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 分享内容
					NewsDetailModel newsDetailModel = new NewsDetailModel();
					// This follows the same order as onCreate, model first and link second, so the
					// shared title comes from the same source as the page title.
					if (info != null) {
						newsDetailModel.setTitle(info.getTitle());
						newsDetailModel.setImgUrl(info.getImgUrl());
						newsDetailModel.setShortUrl(info.getOutLink());
					} else if (!TextUtils.isEmpty(startImgLinkUrl)) {

						newsDetailModel.setTitle(startImgLinkTitle);
						newsDetailModel.setShortUrl(startImgLinkUrl);
					}
					// 设置微信对象
					WXData.getInstance().setNewsId(newsDetailModel.getId() + "");
					ShareUtil.getStance(FragmentActivity.this).shareNews(
							newsDetailModel, newsDetailModel.getId() + "");
				}
			});
		}
		// replace is used rather than add, so the container holds only this fragment.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_menu_frame, fragment).commit();
	}

	@Override
	public void finish() {
		if (!TextUtils.isEmpty(startImgLinkUrl)) {
			// The last branch matches the first, so any template other than TEMPLATESIDE goes to
			// the tabbed home.
			if (Appconfig.homeTemplate == Appconfig.AppHomeTemplate.TEMPLATELEFTRIGHT) {
				FragmentHomeActivity.launcher(FragmentActivity.this,
						FragmentHomeActivity.class, null);
			} else if (Appconfig.homeTemplate == Appconfig.AppHomeTemplate.TEMPLATESIDE) {
				HomeActivity.launcher(FragmentActivity.this);
			} else {
				FragmentHomeActivity.launcher(FragmentActivity.this,
						FragmentHomeActivity.class, null);
			}
		}
		super.finish();

	}

	public Fragment createFragment(ShowLinkedModel info) {
		return TemplateLogic.skipToTemplate(this, info, 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		// Only a ListWithAdvFragment receives this extra onResume call; onPause below mirrors it.
		if (fragment != null) {
			if (fragment instanceof ListWithAdvFragment) {
				fragment.onResume();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Media picked through the saying fragment's chooser is read from the result, handed to
		// the fragment, and the chooser view is hidden. Nothing happens when no chooser exists.
		if (fragment != null && fragment instanceof SayingFragment) {
			final SayingFragment sayingFragment = (SayingFragment) fragment;
			if (sayingFragment.getSysMedia != null) {
				MediaEntity entity = sayingFragment.getSysMedia.onActivityResult(requestCode, resultCode, data);
				sayingFragment.pickUpMedia(entity);
				sayingFragment.getMediaChoiceView().hiden();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (fragment != null) {
			if (fragment instanceof ListWithAdvFragment) {
				fragment.onPause();
			}
		}
		AnalyticsAgent.onPause(this);
	}

}
