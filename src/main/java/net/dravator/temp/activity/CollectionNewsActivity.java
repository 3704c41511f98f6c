/*
 * Shows the user's collected news as a paged list. onCreate builds one reusable RequestAction for
 * User/GetCollection. Pulling down or loading more calls onLoadData, which executes that action
 * with isRefresh. The listener then merges each page into the adapter, or shows the empty state or
 * the end-of-list state.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.dravator.abc.activity.R;
import net.dravator.main.adapter.MyPublishAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.common.Reflection;

/**
 * 我的收藏（分页）
 */
public class CollectionNewsActivity extends BaseActivity {

	private MyPublishAdapter adapter;
	private RequestAction collectionAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish);
		initView();
		showLeftButton("我的收藏", R.xml.white_back_click);
		initXListView();
		initNotDataView();
		adapter = new MyPublishAdapter(this);
		setAdater(adapter);
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "User/GetCollection");
		// The page size is set once; RequestAction adds pageNo on every run.
		para.getPara().put("pageSize", BaseAction.PAGE_SIZE);
		para.setTargetClass(NewsModelList.class);
		collectionAction = new RequestAction(this);
		collectionAction.setRequestpPara(para);
		collectionAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				NewsModelList newsModelList = (NewsModelList) collectionAction.getData();
				stopRefresh();
				if (newsModelList != null && newsModelList.getData() != null && newsModelList.getData().size() > 0) {
					// isRefresh lets the adapter tell the first page from later ones.
					adapter.addList(newsModelList.getData(), isRefresh);
					// hasNextPage gets this page's size to decide whether load-more stays enabled.
					showLoadMore(collectionAction.hasNextPage(newsModelList.getData().size()));
				} else {
					showLoadMore(false);
					// An empty first page means there is no collection at all; an empty later page
					// only means the end was reached.
					if (isRefresh) {
						uiNotDataView.show();
					} else {
						alertView.show(R.drawable.request_success, "没有更多数据了");
					}
				}
			}
		});
		// Runs after the listener is set, so the first result has somewhere to go.
		startRefresh();
	}

	@Override
	protected void onLoadData() {
		collectionAction.execute(isRefresh);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Row positions here run one ahead of adapter indices, hence pos - 1. The detail screen
		// opens through reflection on TemplateLogic.skipToDetail(Context, NewsModel), and any
		// failure is only logged.
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", this, adapter.getItem(pos - 1));
	}
}
