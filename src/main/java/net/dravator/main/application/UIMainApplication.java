package net.dravator.main.application;

import net.dravator.temp.application.UIApplication;

public class UIMainApplication extends UIApplication {

    /** 已切换到其它地方站点 */
    public static boolean isChangeApp = false;
}
