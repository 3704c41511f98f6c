/*
 * Binds any bean type to a row layout by reflection. The constructor looks up the named fields,
 * and getView copies field i into view viewIds[i]: image views load the value as an image address,
 * and text views show it as text. Any viewIds beyond the field count become buttons that open the
 * row's item through TemplateLogic mode 1 when the item is a ShowLinkedModel. Rows are added with
 * addAll and removed with clear.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 通用列表：把bean的各字段依次绑定到行布局的前几个控件（图片控件显示图片地址，文字控件显示文字），
 * 其后的控件为按钮，打开该项
 */
public class HuoDongListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private final int[] viewIds;
    private final Field[] fields;
    private final ArrayList<T> list = new ArrayList<T>();

    /**
     * viewIds needs at least one entry per field name. For 3 field names and 4 viewIds, the first
     * 3 views are bound and the 4th becomes the open button. getDeclaredField finds only fields
     * declared on beanClass itself, so an inherited or misspelled name throws
     * IllegalArgumentException here.
     */
    public HuoDongListAdapter(Context context, int layoutId, int[] viewIds, Class<T> beanClass, String[] fieldNames) {
        this.context = context;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
        fields = new Field[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            try {
                fields[i] = beanClass.getDeclaredField(fieldNames[i]);
                // Lets getView read private bean fields.
                fields[i].setAccessible(true);
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Does not notify the list; pass notify=true on the next addAll, or call notifyDataSetChanged.
     */
    public void clear() {
        list.clear();
    }

    public void addAll(ArrayList<T> items, boolean notify) {
        list.addAll(items);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        for (int i = 0; i < fields.length; i++) {
            View target = view.findViewById(viewIds[i]);
            Object value;
            try {
                value = fields[i].get(getItem(position));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // A null value gives a null image address or empty text. Views that are neither image
            // nor text views are left untouched.
            if (target instanceof ImageView) {
                ImageLoader.getInstance().displayImage(value == null ? null : value.toString(), (ImageView) target);
            } else if (target instanceof TextView) {
                ((TextView) target).setText(value == null ? "" : value.toString());
            }
        }
        for (int i = fields.length; i < viewIds.length; i++) {
            // Replaced on each bind so recycled rows act on their current position. For items that
            // are not ShowLinkedModel, a click does nothing.
            view.findViewById(viewIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(position) instanceof ShowLinkedModel) {
                        TemplateLogic.skipToTemplate(context, (ShowLinkedModel) getItem(position), 1);
                    }
                }
            });
        }
        return view;
    }
}
