/*
 * News list adapter that shows each NewsModel's title in a TextView built in code. context and
 * list are protected so that subclasses such as HomeAdapter can add rows or click behavior.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.bean.NewsModel;

/**
 * 新闻列表：每行一条新闻的标题
 */
public class MyPublishAdapter extends BaseAdapter {

    protected final Context context;
    protected final ArrayList<NewsModel> list = new ArrayList<NewsModel>();

    public MyPublishAdapter(Context context) {
        this.context = context;
    }

    /**
     * 刷新时替换，加载更多时追加
     */
    public void addList(List<NewsModel> items, boolean isRefresh) {
        if (isRefresh) {
            list.clear();
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewsModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This adapter only ever creates TextViews, so the recycled view can be cast back.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setPadding(32, 32, 32, 32);
        view.setTextColor(0xFF000000);
        // setTextSize with a plain float is in sp, so 16 scales with the user's font setting.
        view.setTextSize(16);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
