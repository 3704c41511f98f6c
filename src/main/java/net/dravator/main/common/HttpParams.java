/*
 * Default configuration server address and skin index, held as changeable statics.
 */
package net.dravator.main.common;

public class HttpParams {

    /** 配置服务器地址 */
    public static String ACTION_CONFIG_INIT = "http://127.0.0.1:8080";

    /** 默认皮肤 */
    public static int SKIN_INDEX = 1;
}
