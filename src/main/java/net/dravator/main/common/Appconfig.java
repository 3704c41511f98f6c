package net.dravator.main.common;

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
}
