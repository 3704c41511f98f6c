/*
 * Shows the user's published news items in a paged pull-to-refresh list. startRefresh leads to
 * onLoadData, which runs MyPublishAction with the base class's isRefresh flag; onPostExecute then
 * stops the refresh indicator and either adds the page to the adapter or shows an empty or
 * end-of-list message. A tap opens an external link or the item's detail page.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.dravator.abc.activity.R;
import net.dravator.main.action.MyPublishAction;
import net.dravator.main.adapter.MyPublishAdapter;
import net.dravator.main.help.DensityUtil;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.common.Reflection;

/**
 *
 * 我的发布
 */
public class MyPublishActivity extends BaseActivity {

    private MyPublishAdapter adapter;
    private MyPublishAction publishAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_publish);
        super.onCreate(savedInstanceState);
        super.initView();
        showLeftButton("我的发布", net.dravator.dangzeng.R.drawable.detail_back_default);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(Color.BLACK);
        btnRight.setVisibility(View.GONE);
        super.initXListView();
        listView.setDivider(getResources().getDrawable(R.drawable.comment_list_line));
        listView.setDividerHeight(DensityUtil.dip2px(this, 1.0F));
        super.initNotDataView();
        initGestureEvent(listView, this);

        adapter = new MyPublishAdapter(this);
        setAdater(adapter);

        publishAction = new MyPublishAction(this);
        publishAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                NewsModelList newsModelList = (NewsModelList) publishAction.getData();
                stopRefresh();
                if (newsModelList != null && newsModelList.getData() != null && newsModelList.getData().size() > 0) {
                    // With isRefresh true the page is added as a refresh, otherwise as a further
                    // page; hasNextPage uses this page's item count to decide whether the
                    // load-more footer stays shown.
                    adapter.addList(newsModelList.getData(), isRefresh);
                    showLoadMore(publishAction.hasNextPage(newsModelList.getData().size()));
                } else {
                    showLoadMore(false);
                    // An empty first page shows the no-data view; an empty later page only shows
                    // the "no more data" alert.
                    if (isRefresh) {
                        uiNotDataView.show();
                    } else {
                        alertView.show(R.drawable.request_success, "没有更多数据了");
                    }
                }
            }
        });
        startRefresh();
    }

    @Override
    protected void onLoadData() {
        publishAction.execute(isRefresh);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        super.onItemClick(parent, v, pos, id);
        // List positions are one ahead of adapter indices, so pos 1 maps to item 0.
        NewsModel newsModel = adapter.getItem(pos - 1);
        // An isLink of 2 opens linkUrl in an outside viewer; any other value goes to
        // TemplateLogic.skipToDetail, which is called by reflection.
        if (newsModel.getIsLink() == 2) {// 跳转到外部链接
            Uri uri = Uri.parse(newsModel.getLinkUrl());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else {
            Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", MyPublishActivity.this, newsModel);
        }
    }
}
