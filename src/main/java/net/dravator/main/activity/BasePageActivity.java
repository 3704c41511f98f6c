/*
 * Base screen for paged news lists. onCreate inflates the layout, finds the pager, loading bar and
 * tab strip, and attaches an empty fragment adapter. Subclasses call addData with fragments and
 * tab titles: it fills the adapter, binds the tab strip to the pager and forwards every
 * page-change event to the strip, so the tab highlight follows swipes. currentPage returns the
 * pager's selected index.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.abc.activity.R;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.view.UITabViewPager;

/**
 * 
 * 所有的新闻列表页面的基类
 * 
 */
public class BasePageActivity extends BaseActivity {

	protected UITabViewPager viewPager;
	private PagerSlidingTabView tabTVNavigation;
	protected ProgressBar proloading = null;
	private TvItemTabAdapter tabAdapter;
	protected PagerFragmentAdapter pagerFragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.base_news_page_layout);
		super.onCreate(savedInstanceState);
		viewPager = (UITabViewPager) this.findViewById(R.id.viewPager);
		proloading = (ProgressBar) this.findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView) this
				.findViewById(net.dravator.dangzeng.R.id.tabTVNavigation);
		tabAdapter = new TvItemTabAdapter(this);
		Log.e("basepage", "in base pagefragment init^");
		pagerFragmentAdapter = new PagerFragmentAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(pagerFragmentAdapter);

	}

	public void addData(ArrayList<Fragment> alArrayList,
			ArrayList<Object> alNavigation) {
		// Tabs are added only for a non-empty title list. A null fragment list returns here, after
		// any tabs were already added, and leaves the pager untouched.
		if (alNavigation != null && alNavigation.size() > 0)
			tabAdapter.addTab(alNavigation);
		if (alArrayList == null)
			return;

		// Titles go to the adapter even when null or empty, because only the fragment list gates
		// this step.
		pagerFragmentAdapter.setTitel(alNavigation);

		pagerFragmentAdapter.setFragments(alArrayList);
		pagerFragmentAdapter.notifyDataSetChanged();

		// The strip is bound only after the adapter holds the new fragments and has been notified
		// of them.
		tabTVNavigation.setViewPager(viewPager);

		// Setting the listener replaces any earlier one, so repeated addData calls still leave a
		// single forwarder.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabTVNavigation.onPageSelected(position);

				Log.e("basepage", "in base pagefragment init position:"
						+ position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				tabTVNavigation.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				tabTVNavigation.onPageScrollStateChanged(state);
			}
		});
	}

	/**
	 * 屏幕当前显示的page
	 * 
	 * @return 当前页的位置
	 */
	public int currentPage() {
		return viewPager.getCurrentItem();
	}

}
