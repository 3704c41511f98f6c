/*
 * Reuses FragmentHomeActivity unchanged; launcher starts it without extras.
 */
package net.dravator.main.activity;

import android.content.Context;

/**
 * 侧边栏模板的首页（本客户端使用底部导航，同FragmentHomeActivity）
 */
public class HomeActivity extends FragmentHomeActivity {

    public static void launcher(Context context) {
        launcher(context, HomeActivity.class, null);
    }
}
