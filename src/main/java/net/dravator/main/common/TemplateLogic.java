/*
 * Decides which screen a tapped item opens. skipToDetail opens a news link in WapDetailActivity.
 * skipToTemplate in mode 1 launches an activity and returns null. In any other mode it returns a
 * Fragment to embed: a web page when outLink is set, otherwise one chosen by module type, carrying
 * the item id in its arguments.
 */
package net.dravator.main.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import net.dravator.main.activity.DepBusServiceActivity;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.fragment.HuoDongFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.SayingFragment;

/**
 * 模板跳转
 */
public class TemplateLogic {

    /**
     * 新闻详情页
     */
    public static void skipToDetail(Context context, NewsModel newsModel) {
        Bundle bundle = new Bundle();
        bundle.putString("title", newsModel.getTitle());
        bundle.putString("linkUrl", newsModel.getLinkUrl());
        BaseActivity.launcher(context, WapDetailActivity.class, bundle);
    }

    /**
     * mode 1 打开该项（部门业务服务打开表单，其它在FragmentActivity中显示）；mode 2 返回显示它的Fragment
     */
    public static Fragment skipToTemplate(Context context, ShowLinkedModel info, int mode) {
        // A null module type becomes "", which falls through to the default branches.
        String module = info.getModuleType() == null ? "" : info.getModuleType();
        Bundle bundle = new Bundle();
        if (mode == 1) {
            if ("service".equals(module)) {
                bundle.putString("id", info.getLinkedDataId() + "");
                bundle.putString("moduleType", module);
                BaseActivity.launcher(context, DepBusServiceActivity.class, bundle);
            } else {
                bundle.putSerializable("data", info);
                BaseActivity.launcher(context, FragmentActivity.class, bundle);
            }
            return null;
        }
        // Reached for every mode other than 1, not just 2. An outside link takes priority over the
        // module type.
        if (!TextUtils.isEmpty(info.getOutLink())) {
            return new WapFragment(info.getOutLink(), false, 1);
        }
        Fragment fragment;
        if ("news".equals(module)) {
            fragment = new ListWithAdvFragment();
        } else if ("saying".equals(module)) {
            fragment = new SayingFragment();
        } else {
            // Unknown or empty module types load the item through "General/GetShowById". This
            // fragment gets its arguments from getInstance, not from the bundle above.
            return HuoDongFragment.getInstance(info.getLinkedDataId() + "", "General/GetShowById", info.getTitle());
        }
        bundle.putString("id", info.getLinkedDataId() + "");
        fragment.setArguments(bundle);
        return fragment;
    }
}
