/*
 * News home page. On activity creation init builds the list adapter and a HomeNewsAction, then
 * calls startRefresh; onLoadData runs the action. The action's listener fills the list, stops the
 * refresh indicator and, after a non-null result, may show the one-time guide overlay through
 * homeLead.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.HomeNewsAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.BaseFragment;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 新闻首页
 */
public class HomeFragment extends BaseFragment {
	private HomeNewsAction homeNewsAction;
	private HomeAdapter homeAdapter;
	private FrameLayout homeFrameLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_news_layout, null); 
		homeFrameLayout = (FrameLayout)view.findViewById(R.id.homeFrameLayout);
      super.initXListView(view);
      super.initNotDataView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	/**
	 * 初始化
	 */
	public void init(){
		homeAdapter = new HomeAdapter((FragmentHomeActivity) getActivity());
		setAdater(homeAdapter);
		homeNewsAction = new HomeNewsAction(getActivity());
		homeNewsAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				// Non-null data counts as success even when the list is empty: the rows are kept,
				// the empty view is hidden and the guide check still runs.
				Object object = homeNewsAction.getData();
				if (object != null) {
					ArrayList<Object> arrayList = (ArrayList<Object>) object;
					if (arrayList != null && arrayList.size() > 0) {
						if (isRefresh) {
						    homeAdapter.clear();
						}
						homeAdapter.addList(arrayList);
						homeAdapter.notifyDataSetChanged();
					}
					uiNotDataView.gone();
					stopRefresh();
					homeLead();
				} else {
					// Only a null result during a refresh can bring up the empty view, and hasData
					// on the adapter decides whether it does.
					if (isRefresh && hasData(homeAdapter)) {
						uiNotDataView.show();
					}
					stopRefresh();
				}
				
				// Paging is never offered; each load fetches the whole list with execute(true).
				showLoadMore(false);

			}
		});
		startRefresh();
	}
	
	public void homeLead(){
		boolean isFirst = SharedPreferencesDao.getHomeLead(getActivity());
		if (isFirst) {
			homeFrameLayout.setVisibility(View.GONE);
		} else {
			homeFrameLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					homeFrameLayout.setVisibility(View.GONE);
					return true;
				}
			});
			homeFrameLayout.setVisibility(View.VISIBLE);
			// Stored at once, so the overlay shows only after the first non-null result.
			SharedPreferencesDao.saveHomeLead(getActivity(), true);
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		// The network check only picks which view to show; the request below runs either way.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		}else {
			alertView.show(
					net.dravator.abc.activity.R.drawable.network_error,
					net.dravator.abc.activity.R.string.network_error);
		}

	    homeNewsAction.execute(true);
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Starts page timing for analytics, keyed by class name and ended in onPause.
	    AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}

	
}
