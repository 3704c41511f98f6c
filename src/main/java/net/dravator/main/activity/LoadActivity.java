/*
 * Runs at app launch: checks three runtime permissions (coarse location, phone state, external
 * storage) and, once all are held, logs launch events, loads server configuration in the
 * background and opens the home screen. onCreate calls init directly when the permissions are
 * already granted, otherwise it requests the missing ones and onRequestPermissionsResult calls
 * init once all three are held. If any are still refused, showPermissionDialog offers the app's
 * system settings page, and either button ends the activity. The fetched configuration is written
 * by setData into static shared state (UIApplication.skinIndex and slots of
 * TempHttpParams.appConfing) that later screens read.
 */
package net.dravator.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;

import java.lang.reflect.Method;
import java.util.ArrayList;

import net.dravator.abc.activity.R;
import net.dravator.main.common.Appconfig;
import net.dravator.main.view.WarmDialog;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.PermissionUtil;
import net.dravator.temp.push.PushSkipToActivityUtil;

import org.apache.http.message.BasicNameValuePair;

/**
 * 欢迎界面
 */
public class LoadActivity extends Activity {


    /**
     * Built in init; its listener launches the home screen after the configuration task finishes.
     */
    private BaseAction initAction;

    private PermissionUtil permissionUtil;
    /**
     * Stays null until showPermissionDialog first runs; onRequestPermissionsResult uses the null
     * check to tell whether the dialog was already shown.
     */
    private WarmDialog dialog;

    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every permission check in this class goes through this helper, so it must be created
        // before either branch below.
        permissionUtil = new PermissionUtil(this);
        // All three permissions must be held before any configuration is loaded; one missing
        // permission sends the flow into the request path.
        if (permissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                permissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE) &&
                permissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            init();
        } else {
            //请求权限
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // Only the missing permissions are requested; for example, if only storage is
                    // missing, params holds that one entry.
                    ArrayList<String> pArr = new ArrayList<>();
                    if (!permissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        pArr.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                    if (!permissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                        pArr.add(Manifest.permission.READ_PHONE_STATE);
                    }
                    if (!permissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        pArr.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    if (pArr.size() > 0) {
                        String[] params = new String[pArr.size()];
                        for (int i = 0; i < pArr.size(); i++) {
                            params[i] = pArr.get(i);
                        }
                        // Request code 0 is not checked in onRequestPermissionsResult, which
                        // re-tests all three permissions instead.
                        permissionUtil.requestPermissions(params, 0);
                    }

                }
            }.sendEmptyMessageDelayed(0, 0);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Re-tests through permissionUtil instead of reading grantResults, so a permission granted
        // before this request also counts.
        if (permissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && permissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE)
                && permissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            init();
        } else {
            for (String perm : permissions) {
                // This is false after a "don't ask again" denial, and also for a permission in
                // this request that was granted. Each false result calls showPermissionDialog, which
                // reuses one dialog. If every entry returns true, the dialog is shown below.
                if (!shouldShowRequestPermissionRationale(perm)) {
                    showPermissionDialog();
                }
            }
            if (dialog == null) {
                showPermissionDialog();
            }
        }
    }


    private void init() {

        // The stored flag is false on first run; the install event is logged once and the flag is
        // then saved as true, so later launches skip it.
        boolean isFirst = SharedPreferencesDao.getNewHandLead(LoadActivity.this);
        if (!isFirst) {
            BeHaviorUtils.customEventStatistics(LoadActivity.this, "", "014", "客户端安装");//新手引导量：014
            SharedPreferencesDao.saveNewHandLead(LoadActivity.this, !isFirst);
        }

        //推送判断跳转
        PushSkipToActivityUtil.skipToActivity(LoadActivity.this);

        //打开客户端量：024
        BeHaviorUtils.customEventStatistics(LoadActivity.this, "", "024", "进入客户端");

        // Tries the network first and falls back to the last saved response; with neither, the
        // built-in skin index is used and cached JSON files are cleared.
        initAction = new BaseAction(LoadActivity.this) {
            @Override
            protected void doInbackground() {
                /**
                 * 获取初始化配置
                 */
                String url = Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "ACTION_CONFIG_INIT")
                        + "/Main/GetServerParam?appSign=d0267";
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                // The request is a POST with an empty parameter list; the app sign is sent in the
                // query string.
                String result = HttpPostHeader.getInstance().doPost(params, url);
                String initInfo = SharedPreferencesBase.getInstance(LoadActivity.this).getStrParams("initInfo", "");

                if (!TextUtils.isEmpty(result)) {
                    // A fresh response replaces the saved "initInfo" copy, which becomes the
                    // fallback for the next launch without network.
                    SharedPreferencesBase.getInstance(this.context).saveParams("initInfo", result);
                    setData(result);
                } else if (!TextUtils.isEmpty(initInfo)) {
                    setData(initInfo);
                    // In the cached-copy branch, the skin index that setData just set is replaced
                    // by the static SKIN_INDEX value.
                    UIApplication.skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "SKIN_INDEX");
                    CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheJsonDir());
                } else {
                    UIApplication.skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "SKIN_INDEX");
                    CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheJsonDir());
                }
                // The home title is reset to the app's name on every launch;
                // LocalActivity.changeData overwrites the same key when switching apps.
                SharedPreferencesBase.getInstance(LoadActivity.this).saveParams("homeTitle", LoadActivity.this.getResources().getString(R.string.app_name));
            }
        };
        // 配置加载完成后打开首页模板对应的首页
        initAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                // The configured home template picks which home screen starts; finish then removes
                // this launch screen from the back stack.
                if (Appconfig.homeTemplate == Appconfig.AppHomeTemplate.TEMPLATESIDE) {
                    HomeActivity.launcher(LoadActivity.this);
                } else {
                    FragmentHomeActivity.launcher(LoadActivity.this, FragmentHomeActivity.class, null);
                }
                finish();
            }
        });
        // When launched with the "push" extra, the configuration task is not run, so this activity
        // neither opens a home screen nor finishes itself here.
        Boolean push = getIntent().getBooleanExtra("push", false);

        if (!push) {
            initAction.execute(true);
        } else {
            // 应用尚未打开时才需要执行initConfig方法
            if (!UIApplication.application.isHasOpenApp()) {
                // Appconfig.initConfig is found and invoked by reflection as a static method with
                // this activity as its Context; any failure is only printed and the skin and title
                // steps below still run.
                try {
                    Class<?> targetClass = Class.forName("net.dravator.main.common.Appconfig");
                    Method m = targetClass.getMethod("initConfig", Context.class);
                    m.invoke(targetClass, LoadActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UIApplication.skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "SKIN_INDEX");
                SharedPreferencesBase.getInstance(LoadActivity.this).saveParams("homeTitle", LoadActivity.this.getResources().getString(R.string.app_name));
            }
        }
    }

    // 解析初始化配置（皮肤、接口地址等）
    private void setData(String result) {
        // Returns without changes when the JSON cannot be parsed or has no data object; otherwise
        // each non-empty field overwrites its fixed slot in appConfing (0, 1, 2, 3, 4, 5, 8, 10,
        // 11, 12, 13, 18), and empty fields leave the earlier value in place.
        InitListEntity entitys = GsonTools.getObject(result, InitListEntity.class);
        if (entitys != null) {
            InitEntity init = entitys.getData();
            if (init != null) {
                // A colour of 0 is treated as 1 before being copied into the global skin index.
                if (init.getAppColor() == 0) {
                    init.setAppColor(1);
                }

                UIApplication.skinIndex = init.getAppColor();
                if (!TextUtils.isEmpty(init.getWeatherCityCode()))
                    TempHttpParams.appConfing[2] = init.getWeatherCityCode();
                if (!TextUtils.isEmpty("" + init.getAppId()))
                    TempHttpParams.appConfing[1] = "" + init.getAppId();

                // The interface base URL is stored with a trailing slash added, so a value v is
                // kept as v + "/".
                if (!TextUtils.isEmpty(init.getUrlInterface()))
                    TempHttpParams.appConfing[0] = init.getUrlInterface() + "/";

                if (!TextUtils.isEmpty(init.getBaiduMapKey()))
                    TempHttpParams.appConfing[3] = init.getBaiduMapKey();

                if (!TextUtils.isEmpty(init.getUrlDownload()))
                    TempHttpParams.appConfing[4] = init.getUrlDownload();

                if (!TextUtils.isEmpty(init.getWeiXinAppId()))
                    TempHttpParams.appConfing[5] = init.getWeiXinAppId();// 微信分享

                if (!TextUtils.isEmpty(init.getUrlSinaWeiBo()))
                    TempHttpParams.appConfing[8] = init.getUrlSinaWeiBo();// 新浪微博图片
                // 地址

                if (!TextUtils.isEmpty(init.getUrlRegistr()))
                    TempHttpParams.appConfing[10] = init.getUrlRegistr();// 用户协议
                if (!TextUtils.isEmpty(init.getZgwsSiteId()))
                    TempHttpParams.appConfing[11] = init.getZgwsSiteId();// 智能推荐siteid
                if (!TextUtils.isEmpty(init.getUrlAbout()))
                    TempHttpParams.appConfing[12] = init.getUrlAbout();// 关于页面
                if (!TextUtils.isEmpty(init.getRegistrType()))
                    TempHttpParams.appConfing[13] = init.getRegistrType();// 第三方注册
                if (!TextUtils.isEmpty(init.getUrlWeather()))
                    TempHttpParams.appConfing[18] = init.getUrlWeather();// 天气地址
            }
        }
    }

    /**
     * 权限被拒绝时，提示前往应用设置授权
     */
    private void showPermissionDialog() {
        // The dialog is created once and reused; each call replaces its button listener and text,
        // then shows it again.
        if (dialog == null)
            dialog = new WarmDialog(this);
        dialog.setActionBtnClickListener(new WarmDialog.OnActionBtnClickListener() {

            @Override
            public void onSure() {
                // Opens this package's system app-details page so the user can grant the
                // permissions there; the activity then finishes, so returning from settings does
                // not resume it.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        // Not cancelable, so the back key cannot dismiss it without choosing a button, and both
        // buttons end the activity.
        dialog.setCancelable(false);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setDigViewTxt("", "客户端需要授权网络、位置、电话、存储等权限，请确认“始终允许”使用，“禁止”其中一项将无法正常使用应用", "确定", "取消");
        dialog.show();
    }

}
