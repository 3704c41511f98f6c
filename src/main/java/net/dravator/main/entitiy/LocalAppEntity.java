/*
 * One site in a group: its display name, sign, turn flag, Android bundle and store address, all
 * read-only through getters.
 */
package net.dravator.main.entitiy;

/**
 * 地方站点
 */
public class LocalAppEntity {

    private String appName;
    private String appSign;
    /** 0 切换本应用的配置，其它打开该站点自己的应用 */
    private int isTurn;
    private String bundleAndroid;
    private String androidStoreUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppSign() {
        return appSign;
    }

    public int getIsTurn() {
        return isTurn;
    }

    public String getBundleAndroid() {
        return bundleAndroid;
    }

    public String getAndroidStoreUrl() {
        return androidStoreUrl;
    }
}
