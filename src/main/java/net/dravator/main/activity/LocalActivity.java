/*
 * Shows a two-level list of local apps loaded by LocalAction, with a progress dialog while the
 * first load runs. Tapping a child entry either switches the whole client to that app's server
 * configuration or hands off to another app. The switch path fetches the configuration for the
 * entry's app sign in the background, writes it into the same global slots that LoadActivity fills
 * at startup, sets UIMainApplication.isChangeApp and closes this screen. The hand-off path passes
 * the entry's Android bundle and store URL to UtilsMethod.skipMethod.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import net.dravator.abc.activity.R;
import net.dravator.main.action.LocalAction;
import net.dravator.main.adapter.LocalAdapter;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.HttpParams;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalItemEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.UtilsMethod;

import org.apache.http.message.BasicNameValuePair;

/**
 * 地方中心
 */
public class LocalActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {

    /**
     * The child click listener is set at the end of onCreate; group rows use the adapter's own
     * views.
     */
    private ExpandableListView listView;
    private LocalAction action;
    private LocalAdapter adapter;

    /**
     * Set to the chosen entry's app name after the switch task has been started.
     */
    private String appName;
    /* 请求进度框 */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        initView();
        this.initNotDataView();
        // The default title is replaced when the intent has extras; if those extras lack "title",
        // getString returns null and that null is passed as the title.
        showLeftButton("地方中心", R.xml.white_back_click);
        if (getIntent().getExtras() != null) {
            String title = getIntent().getExtras().getString("title");
            showLeftButton(title, R.xml.white_back_click);
        }
        listView = (ExpandableListView) findViewById(R.id.listView);

        adapter = new LocalAdapter(LocalActivity.this);

        listView.setAdapter(adapter);
        // A null group indicator removes the default expand arrow from group rows.
        listView.setGroupIndicator(null);

        listView.setOnItemClickListener(this);
        listView.getExpandableListPosition(0);
        action = new LocalAction(this);
        action.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
                // The list is made visible when loading starts, not only after data arrives.
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute() {
                dialog.cancel();

                // The action's result is cast unchecked to a list of LocalItemEntity, so it must
                // return that type or the cast fails here.
                Object object = action.getData();
                if (object != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<LocalItemEntity> models = (ArrayList<LocalItemEntity>) object;
                    adapter.addAll(models, true);

                    // The no-data view is hidden only when a result arrived; a null result leaves
                    // it as initNotDataView set it.
                    uiNotDataView.gone();
                }
            }
        });
        action.execute(true);

        // A spinner the user may cancel; onPostExecute also cancels it when loading ends.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("数据请求中……");
        dialog.setProgress(59);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        dialog.show();

        listView.setOnChildClickListener(this);

    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Reloads through the same action, passing the base class's isRefresh flag.
        action.execute(isRefresh);
    }


    /**
     * 点击改跳转到市场的app下载地址
     *
     * @param pakName
     */
    private void downLoadFromMarket(String pakName) {
        Uri uri = Uri.parse("market://details?id=" + pakName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The store is opened in a new task; when no app can handle the market URI, the exception
        // is caught and a toast shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastView.showToast("打开应用市场失败");
        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Assumes every child the adapter returns is a LocalAppEntity.
        LocalAppEntity entity = (LocalAppEntity) adapter.getChild(groupPosition, childPosition);

        // An isTurn of 0 means switching configuration in place, and it is only attempted while
        // the network is connected; offline, the tap does nothing. Any other value hands off to
        // another app.
        if (entity.getIsTurn() == 0) {
            if (UIApplication.getInstance().isNetworkConnected()) {
                changeData(entity);
            }
        } else {
            doTurn(entity);
        }
        // Returning false reports the click as not consumed, so the list's default child-click
        // handling still runs.
        return false;
    }

    private void doTurn(LocalAppEntity entity) {
        UtilsMethod.skipMethod(this, entity.getBundleAndroid(), entity.getAndroidStoreUrl());
    }

    private void changeData(final LocalAppEntity entity) {
        BaseAction actionInit = new BaseAction(LocalActivity.this) {
            @Override
            protected void doInbackground() {

                // Uses the shift endpoint with the tapped entry's app sign rather than the fixed
                // sign used at startup.
                String url = HttpParams.ACTION_CONFIG_INIT + "/Main/GetServerParamShift?appSign=" + entity.getAppSign();
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                String result = HttpPostHeader.getInstance().doPost(params, url);
                InitListEntity entitys = GsonTools.getObject(result, InitListEntity.class);
                // A failed or empty response yields a null init, in which case nothing is saved
                // and the screen stays open.
                InitEntity init = entitys != null ? entitys.getData() : null;

                if (init != null) {
                    // The home title is saved before the config fields, using the tapped entry's
                    // name, for example a switch to app "A" stores "A".
                    SharedPreferencesBase.getInstance(this.context).saveParams("homeTitle", entity.getAppName());
                    if (init.getAppColor() == 0) {
                        init.setAppColor(1);
                    }

                    UIApplication.skinIndex = init.getAppColor();
                    if (!TextUtils.isEmpty(init.getWeatherCityCode()))
                        TempHttpParams.appConfing[2] = init.getWeatherCityCode();

                    if (!TextUtils.isEmpty("" + init.getAppId()))
                        TempHttpParams.appConfing[1] = "" + init.getAppId();

                    if (!TextUtils.isEmpty(init.getUrlInterface()))
                        TempHttpParams.appConfing[0] = init.getUrlInterface() + "/";

                    if (!TextUtils.isEmpty(init.getBaiduMapKey()))
                        TempHttpParams.appConfing[3] = init.getBaiduMapKey();

                    if (!TextUtils.isEmpty(init.getUrlDownload()))
                        TempHttpParams.appConfing[4] = init.getUrlDownload();

                    if (!TextUtils.isEmpty(init.getWeiXinAppId()))
                        TempHttpParams.appConfing[5] = init.getWeiXinAppId();// 微信分享

                    if (!TextUtils.isEmpty(init.getUrlSinaWeiBo()))
                        TempHttpParams.appConfing[8] = init.getUrlSinaWeiBo();// 新浪微博图片地址

                    if (!TextUtils.isEmpty(init.getUrlRegistr()))
                        TempHttpParams.appConfing[10] = init.getUrlRegistr();// 用户协议
                    if (!TextUtils.isEmpty(init.getZgwsSiteId()))
                        TempHttpParams.appConfing[11] = init.getZgwsSiteId();// 智能推荐siteid
                    if (!TextUtils.isEmpty(init.getUrlAbout()))
                        TempHttpParams.appConfing[12] = init.getUrlAbout();// 关于页面
                    if (!TextUtils.isEmpty(init.getRegistrType()))
                        TempHttpParams.appConfing[13] = init.getRegistrType();// 第三方注册
                    // Unlike LoadActivity.setData, this path also fills slot 15 and does not write
                    // slot 18.
                    if (!TextUtils.isEmpty(init.getIcskey()))
                        TempHttpParams.appConfing[15] = init.getIcskey();
                    // Marks that the configuration has been switched, for code that reads
                    // UIMainApplication.
                    UIMainApplication.isChangeApp = true;

                    System.gc();
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ((Activity) context).finish();
                        }
                    });
                }
            }
        };
        actionInit.execute(true);

        appName = entity.getAppName();
    }
}
