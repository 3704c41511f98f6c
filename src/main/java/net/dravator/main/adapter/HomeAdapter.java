/*
 * Home news list that reuses MyPublishAdapter's title rows and makes each row open its news detail
 * page through TemplateLogic.
 */
package net.dravator.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.NewsModel;

/**
 * 首页新闻列表，点击一行打开该新闻
 */
public class HomeAdapter extends MyPublishAdapter {

    public HomeAdapter(FragmentHomeActivity activity) {
        super(activity);
    }

    public void clear() {
        list.clear();
    }

    public void addList(ArrayList<Object> items) {
        for (Object item : items) {
            // Every item must be a NewsModel or the cast throws. Unlike the parent's addList,
            // nothing is notified here, so callers must call notifyDataSetChanged themselves.
            list.add((NewsModel) item);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set on every bind, so a recycled row opens the item at its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateLogic.skipToDetail(context, getItem(position));
            }
        });
        return view;
    }
}
