/*
 * Application subclass that adds a typed accessor for the shared instance and a reader for the
 * cached "initInfo" settings.
 */
package net.dravator.main.application;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.file.SharedPreferencesBase;

public class UIMainApplication extends UIApplication {

    /** 已切换到其它地方站点 */
    public static boolean isChangeApp = false;

    public static UIMainApplication getInstance() {
        // The cast succeeds only when the running application is this class.
        return (UIMainApplication) application;
    }

    /**
     * @return 缓存的初始化配置（"initInfo"），没有时为null
     */
    public InitEntity getInitInfo() {
        InitListEntity entitys = GsonTools.getObject(SharedPreferencesBase.getInstance(this).getStrParams("initInfo", ""),
                InitListEntity.class);
        // An empty or unparsable cache gives null.
        return entitys == null ? null : entitys.getData();
    }
}
