package net.dravator.main.common;

import android.content.Context;
import android.os.Bundle;

import net.dravator.main.activity.WapDetailActivity;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.NewsModel;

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
}
