/*
 * Paged list of linked items for one module, whose id, action name and optional title come from
 * the arguments set by getInstance. onCreateView reads the arguments and sets up the title bar.
 * onActivityCreated builds the adapter and the ShowLinkedModelAction, then starts a refresh.
 * onLoadData sends the action, id and page size, and the listener appends each page and uses its
 * count to decide whether loading more is offered.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.abc.activity.R;
import net.dravator.main.adapter.HuoDongListAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.BaseFragment;

import org.xinhua.analytics.analytics.AnalyticsAgent;

@SuppressLint("ValidFragment")
public class HuoDongFragment extends BaseFragment {

	// 列表
	private HuoDongListAdapter huoDongListAdapter;
	private ShowLinkedModelAction modleAction;

	String moduleType, id, action;
	private String  title;
	/**
	 * The values go into the arguments Bundle rather than into fields, so they survive when the
	 * system recreates the fragment.
	 */
	public static HuoDongFragment getInstance(String mid,String action,String title) {
		HuoDongFragment fragment = new HuoDongFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", mid);
		bundle.putString("action", action);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_huodong, null);
		super.initXListView(view);
		super.initNotDataView(view);

		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getString("id");
			action = bundle.getString("action");
			title = bundle.getString("title");
			// A null or empty title hides the title bar; otherwise the title goes to
			// hidenAllButton and is shown in black text on white.
			if (!TextUtils.isEmpty(title)) {
			    hidenAllButton(view, title);
			    setTitleBackgroundColor(getResources().getColor(R.color.white));
			    setTitleTextColor(getResources().getColor(R.color.black));
			} else {
			    hideTitleLayout(view);
			}
			
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		startRefresh();
	}

	/** 初始化数据 */
	private void initData() {

		// 初始化列表
		huoDongListAdapter = new HuoDongListAdapter(getActivity(),
				R.layout.xianqing_lvyou_item_layout, new int[] {
						R.id.ivLvyouImg, R.id.tvLvyouName, R.id.ibtnLvyou },
				ShowLinkedModel.class, new String[] { "imgUrl", "title" });
		// The adapter built above fills each item layout's views from the ShowLinkedModel fields
		// imgUrl and title.
		setAdater(huoDongListAdapter);

		modleAction = new ShowLinkedModelAction(getActivity());
		modleAction.setTaskListener(new BaseAction.TaskListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onPostExecute() {
						// Stopped first, so the refresh indicator ends whatever the result.
						stopRefresh();

						Object object = modleAction.getData();
						if (object != null) {
							ArrayList<ShowLinkedModel> alNews = (ArrayList<ShowLinkedModel>) object;
							int size = 0;
							if (alNews != null) {
								size = alNews.size();
								if (size > 0) {
									// Clearing waits for a non-empty page, so a refresh that
									// returns nothing keeps the old rows.
									if (isRefresh) {
										huoDongListAdapter.clear();
									}
									huoDongListAdapter.addAll(alNews, true);
								}
							}
							uiNotDataView.gone();
							// hasNextPage gets this page's count. The page size sent is PAGE_SIZE.
							showLoadMore(modleAction.hasNextPage(size));
						} else {
							showLoadMore(false);
							// The empty view can only appear when a refresh returns null; a null
							// later page just turns off loading more.
							if (isRefresh
									&& hasData(huoDongListAdapter)) {
								uiNotDataView.show();
							}
						}
					}

					@Override
					public void onPreExecute() {
					}
				});
	}

	@Override
	public void onLoadData() {

		super.onLoadData() ;
		// 加载数据
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", action);
		// PAGE_SIZE is sent as a string; the page-count check in the listener depends on it.
		requestParams.put("pageSize", String.valueOf(BaseAction.PAGE_SIZE));
		requestParams.put("id", id);
		modleAction.setRequestParams(requestParams);
		// Runs before the network check, so the request goes out even offline and the alert is
		// shown alongside it.
		modleAction.execute(isRefresh);
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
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
