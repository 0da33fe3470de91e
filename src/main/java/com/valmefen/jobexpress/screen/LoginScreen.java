/*
 * Start screen that logs in and then syncs configuration in a fixed chain. The login answer saves
 * the tokens and starts the config check; the check answer saves columns and icons on a worker
 * thread and then requests search config; the search answer caches the filters, loads memory and
 * opens MainScreen. An auto login skips the form and starts the chain at the config check. All
 * three requests share one handler, which routes by msg.what and stops the chain on any error.
 */
package com.valmefen.jobexpress.screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.chonwhite.httpoperation.OperationDispatcher;
import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.jobexpress.base.BaseAct;
import com.valmefen.jobexpress.data.ConfigCheckPacket;
import com.valmefen.jobexpress.data.ConfigSearchPacket;
import com.valmefen.jobexpress.data.LoginAllPacket;
import com.valmefen.jobexpress.file.ObjectCacheManager;
import com.valmefen.jobexpress.object.ConfigSift;
import com.valmefen.util.IconLoadUtil;
import com.valmefen.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录（启动页）：登录后同步配置，进入首页
 */
public class LoginScreen extends BaseAct implements View.OnClickListener {

    private EditText mUser;
    private EditText mPwd;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String resp = (String) msg.obj;
            if (resp == null) {
                showError(getString(R.string.network_error));
                return;
            }
            try {
                JSONObject obj = new JSONObject(resp);
                // Here any answer that contains a code key counts as an error and ends the chain
                // with its msg.
                if (obj.has("code")) {
                    showError(obj.optString("msg"));
                    return;
                }
                switch (msg.what) {
                case 1027: // 登录成功：保存令牌和账号，注册推送
                    // getString throws if a token or the account is missing, which lands in the
                    // catch and shows the network error.
                    PreferenceUtil.saveLogin(LoginScreen.this, obj.getString("access_token"),
                            obj.getString("refresh_token"), obj.getString("account"));
                    MyApplication.getApplication().registerPushService();
                    syncConfig();
                    break;
                case 3003: // 保存栏目、图标、导航和更新时间（阻塞，放到子线程）
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the main thread; the next request is issued only after
                            // saving returns, so search config never starts before the columns are
                            // stored.
                            IconLoadUtil.saveConfig(LoginScreen.this, resp);
                            OperationDispatcher.getInstance().request(new ConfigSearchPacket(), mHandler);
                        }
                    }).start();
                    break;
                case 3002: // 搜索配置
                    ConfigSift sift = new ConfigSift(obj);
                    ObjectCacheManager.getInstance().saveToDisk("CONFIG_SEARCH", sift);
                    MyApplication.getApplication().setGlobeSearch(sift);
                    MyApplication.getApplication().initMemory();
                    // Closes the dialog opened by syncConfig or by the login click before leaving
                    // this screen.
                    hideProgress();
                    startActivity(new Intent(LoginScreen.this, MainScreen.class));
                    finish();
                    break;
                }
            } catch (JSONException e) {
                showError(getString(R.string.network_error));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        if (MyApplication.getApplication().autoLogin())
            syncConfig();
    }

    @Override
    protected void setupView() {
        initTitle(R.string.login_title);
        mUser = (EditText) findViewById(R.id.et_user);
        mPwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String user = mUser.getText().toString().trim();
        String pwd = mPwd.getText().toString();
        // The user name is trimmed but the password is not, so spaces count in the password;
        // either one being empty stops the request.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        OperationDispatcher.getInstance().request(new LoginAllPacket(MyApplication.SchoolDomain,
                user, pwd, MyApplication.getCachedDeviceId()), mHandler);
    }

    /** 同步配置：带上本地保存的更新时间 */
    private void syncConfig() {
        showProgress();
        OperationDispatcher.getInstance().request(new ConfigCheckPacket(this), mHandler);
    }

    private void showError(String msg) {
        // Every error path hides the progress dialog first, so the user can try again.
        hideProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
