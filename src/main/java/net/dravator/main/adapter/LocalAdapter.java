/*
 * Expandable list whose groups are site groups (LocalItemEntity) and whose children are sites
 * (LocalAppEntity). Each row is a plain padded TextView, grey for groups and white for children.
 * getGroupView expands any collapsed group it draws, so groups never stay closed. addAll replaces
 * or appends the groups and then notifies.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalItemEntity;

/**
 * 地方中心：分组为站点的分类，子项为站点（分组始终展开）
 */
public class LocalAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ArrayList<LocalItemEntity> items = new ArrayList<LocalItemEntity>();

    public LocalAdapter(Context context) {
        this.context = context;
    }

    public void addAll(ArrayList<LocalItemEntity> list, boolean isRefresh) {
        if (isRefresh) {
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose apps list is null counts as having no children, so it still shows its
        // header.
        return items.get(groupPosition).getApps() == null ? 0 : items.get(groupPosition).getApps().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getApps().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The parent must be an ExpandableListView for this cast. Once a group is expanded, later
        // draws pass isExpanded=true and skip the call.
        if (!isExpanded) {
            ((ExpandableListView) parent).expandGroup(groupPosition);
        }
        return row(convertView, items.get(groupPosition).getGroupName(), 0xFFEEEEEE);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(convertView, ((LocalAppEntity) getChild(groupPosition, childPosition)).getAppName(), 0xFFFFFFFF);
    }

    private TextView row(View convertView, String text, int color) {
        // Group and child rows are both built here as TextViews, so any recycled view can be cast
        // back.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        // Padding is in raw pixels, not dp.
        view.setPadding(32, 24, 32, 24);
        view.setTextColor(0xFF000000);
        view.setBackgroundColor(color);
        view.setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
