/*
 * Holds the chosen home template and restores the server-supplied settings cached under
 * "initInfo". The settings go into TempHttpParams.appConfing slots and the skin index, with no
 * network access. set skips empty values, so a slot keeps its earlier value whenever the cache
 * lacks that value.
 */
package net.dravator.main.common;

import android.content.Context;
import android.text.TextUtils;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 客户端配置
 */
public class Appconfig {

    /** 首页模板 */
    public enum AppHomeTemplate {
        /** 底部导航的首页 */
        TEMPLATELEFTRIGHT,
        /** 侧边栏的首页 */
        TEMPLATESIDE
    }

    public static AppHomeTemplate homeTemplate = AppHomeTemplate.TEMPLATELEFTRIGHT;

    /**
     * 应用尚未打开时（推送启动）从缓存的"initInfo"恢复配置，不访问网络
     */
    public static void initConfig(Context context) {
        InitListEntity entitys = GsonTools.getObject(SharedPreferencesBase.getInstance(context).getStrParams("initInfo", ""),
                InitListEntity.class);
        InitEntity init = entitys == null ? null : entitys.getData();
        // With nothing cached, nothing changes, including the skin index.
        if (init == null) {
            return;
        }
        UIApplication.skinIndex = init.getAppColor();
        set(0, TextUtils.isEmpty(init.getUrlInterface()) ? null : init.getUrlInterface() + "/");
        set(1, init.getAppId());
        set(2, init.getWeatherCityCode());
        set(3, init.getBaiduMapKey());
        set(4, init.getUrlDownload());
        set(5, init.getWeiXinAppId());
        set(8, init.getUrlSinaWeiBo());
        set(10, init.getUrlRegistr());
        set(11, init.getZgwsSiteId());
        set(12, init.getUrlAbout());
        set(13, init.getRegistrType());
        set(18, init.getUrlWeather());
    }

    /** 服务器的值不为空时才写入 */
    private static void set(int slot, String value) {
        if (!TextUtils.isEmpty(value)) {
            TempHttpParams.appConfing[slot] = value;
        }
    }
}
