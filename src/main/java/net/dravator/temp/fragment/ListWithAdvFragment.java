/*
 * Runs two requests built from the same column id. One fills the paged news list through the
 * BaseFragment refresh flow; the other loads headline items into the top banner. The banner shows
 * one headline at a time, and a Handler runnable advances it every four seconds. The runnable is
 * scheduled in onResume and removed in onPause, so it only ticks while the fragment is resumed.
 * Clicking a list row opens either an external link or a detail screen reached through a
 * reflective call.
 */
package net.dravator.temp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dravator.abc.activity.R;
import net.dravator.main.adapter.MyPublishAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.common.Reflection;

/**
 * 新闻栏目：头部轮换显示栏目的头条（显示期间每隔几秒换一条），下面是分页的新闻列表
 */
public class ListWithAdvFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Banner rotation period, in milliseconds.
	 */
	private static final int TURN_TIME = 4000;

	private final Handler handler = new Handler();
	private final ArrayList<NewsModel> tops = new ArrayList<NewsModel>();
	private MyPublishAdapter adapter;
	private RequestAction newsAction, topAction;
	private ImageView ivAdv;
	private TextView tvAdvTitle;
	/**
	 * Index of the headline on screen; showTop keeps it within the bounds of tops.
	 */
	private int current;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			showTop(current + 1);
			// Reposts itself to keep the rotation going until onPause removes it.
			handler.postDelayed(this, TURN_TIME);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_adv, null);
		initXListView(view);
		initNotDataView(view);
		ivAdv = (ImageView) view.findViewById(R.id.ivAdv);
		tvAdvTitle = (TextView) view.findViewById(R.id.tvAdvTitle);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new MyPublishAdapter(getActivity());
		setAdater(adapter);
		// Both actions are created here rather than in onCreateView because they need
		// getActivity() and the fragment arguments.
		newsAction = request("News/GetColumnNews");
		newsAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				NewsModelList list = (NewsModelList) newsAction.getData();
				stopRefresh();
				// On an empty or failed page, load-more is turned off. Only on a first-page load
				// is the no-data view shown; a later empty page leaves the list as it is.
				if (list != null && list.getData() != null && list.getData().size() > 0) {
					// Passes the page mode set by onRefresh or onLoadMore along with the rows.
					adapter.addList(list.getData(), isRefresh);
					// hasNextPage decides from this page's item count whether a pull up is
					// offered.
					showLoadMore(newsAction.hasNextPage(list.getData().size()));
				} else {
					showLoadMore(false);
					if (isRefresh) {
						uiNotDataView.show();
					}
				}
			}
		});
		topAction = request("News/GetColumnTop");
		topAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				NewsModelList list = (NewsModelList) topAction.getData();
				if (list != null && list.getData() != null) {
					// Rows are appended rather than replaced. The top request runs only once, so
					// tops holds one batch. A null list leaves tops empty, which makes showTop a
					// no-op.
					tops.addAll(list.getData());
					showTop(0);
				}
			}
		});
		topAction.execute(true);
		// newsAction is not executed here; it only runs from onLoadData.
		startRefresh();
	}

	private RequestAction request(String action) {
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", action);
		// getArguments() must be non-null, or this throws NullPointerException.
		para.getPara().put("id", getArguments().getString("id"));
		// Both requests send the same page size, the top request included.
		para.getPara().put("pageSize", BaseAction.PAGE_SIZE);
		para.setTargetClass(NewsModelList.class);
		RequestAction requestAction = new RequestAction(getActivity());
		requestAction.setRequestpPara(para);
		return requestAction;
	}

	private void showTop(int index) {
		if (tops.isEmpty()) {
			return;
		}
		// The index wraps around: with 3 headlines, index 3 shows item 0 and index 4 shows item 1.
		current = index % tops.size();
		tvAdvTitle.setText(tops.get(current).getTitle());
		ImageLoader.getInstance().displayImage(tops.get(current).getImgUrl(), ivAdv);
	}

	@Override
	public void onLoadData() {
		newsAction.execute(isRefresh);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing first keeps a single pending copy if onResume runs again; two copies would
		// double the rotation speed.
		handler.removeCallbacks(turn);
		handler.postDelayed(turn, TURN_TIME);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(turn);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Adapter rows start at list position 1, so position 1 maps to adapter item 0.
		NewsModel newsModel = adapter.getItem(pos - 1);
		// isLink 2 opens linkUrl in whatever app handles ACTION_VIEW; any other value goes to the
		// detail screen.
		if (newsModel.getIsLink() == 2) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsModel.getLinkUrl())));
		} else {
			Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), newsModel);
		}
	}
}
