/*
 * Home activity that builds one equal-width bottom button per navigation entry and swaps the
 * content fragment when one is tapped. It registers with the application like BaseAct, reloads
 * memory if the navigation list is missing, starts the message push service on create and the
 * memory-check service on every resume, and exits the whole app on back.
 */
package com.valmefen.jobexpress.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.jobexpress.data.cache.ConfigNavInfo;
import com.valmefen.jobexpress.screen.resume.ResumeManagerScreen;
import com.valmefen.jobexpress.service.MsgPushService;
import com.valmefen.ui.stub.ExploreFragment;
import com.valmefen.ui.stub.MessageFragment;
import com.valmefen.ui.stub.ServerFragment;

import java.util.List;

/**
 * 首页：底部导航按钮来自导航配置
 */
public class MainScreen extends FragmentActivity implements View.OnClickListener {

    private List<ConfigNavInfo> mNavs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getApplication().addAct(this);
        setContentView(R.layout.act_main);
        LinearLayout tabs = (LinearLayout) findViewById(R.id.main_tabs);
        if (MyApplication.getApplication().getNavMenus() == null) // 退出后由通知重新进入
            MyApplication.getApplication().initMemory();
        mNavs = MyApplication.getApplication().getNavMenus();
        for (int i = 0; i < mNavs.size(); i++) {
            Button btn = new Button(this);
            btn.setText(mNavs.get(i).getName());
            // The tag is the list index, read back in onClick to find the entry's value.
            btn.setTag(i);
            btn.setOnClickListener(this);
            tabs.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // On recreation the fragment manager restores the last fragment itself, so the first tab
        // is shown only on a fresh start and only if any entries exist.
        if (savedInstanceState == null && mNavs.size() > 0)
            showTab(mNavs.get(0).getValue());
        startService(new Intent(this, MsgPushService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getApplication().startCheckMemoryChangeService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getApplication().removeAct(this);
    }

    @Override
    public void onClick(View v) {
        showTab(mNavs.get((Integer) v.getTag()).getValue());
    }

    private void showTab(String value) {
        Fragment f;
        if ("msg".equals(value))
            f = new MessageFragment();
        else if ("server".equals(value))
            f = new ServerFragment();
        else if ("explore".equals(value))
            f = new ExploreFragment();
        else {
            // resume opens a separate screen instead of replacing the content, and any unknown
            // value does nothing.
            if ("resume".equals(value))
                startActivity(new Intent(this, ResumeManagerScreen.class));
            return;
        }
        // replace removes whatever fragment was in main_content, so only one page is attached at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, f).commit();
    }

    @Override
    public void onBackPressed() {
        MyApplication.getApplication().exitApp();
    }
}
