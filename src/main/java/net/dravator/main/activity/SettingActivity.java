/*
 * Offers two actions: clearing the cached JSON directory, and logging out. Logging out removes six
 * stored user values and clears the in-memory user model. The logout button is shown only when a
 * user model exists at creation.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.view.View;

import net.dravator.abc.activity.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;

/**
 * 设置：清除缓存，退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        showLeftButton("设置", R.xml.white_back_click);
        findViewById(R.id.btnClearCache).setOnClickListener(this);
        View btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this);
        btnLogout.setVisibility(UIApplication.application.getUserModel() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClearCache) {
            CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheJsonDir());
            ToastView.showToast("缓存已清除");
        } else {
            SharedPreferencesDao.removeUserName(this);
            SharedPreferencesDao.removeUserId(this);
            SharedPreferencesDao.removeUserEmail(this);
            SharedPreferencesDao.removeUserPhone(this);
            SharedPreferencesDao.removeUserLevel(this);
            SharedPreferencesDao.removeUserHead(this);
            // The stored values and the in-memory model are separate, so both must be cleared.
            // Otherwise getUserModel, used for the visibility check above, would still report a
            // logged-in user.
            UIApplication.application.setUserModel(null);
            ToastView.showToast("已退出登录");
            finishactivity(this);
        }
    }
}
