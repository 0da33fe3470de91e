/*
 * Treats a scanned QR code as a URL. onCode sends a GET to it with the stored access token on a
 * background thread, then shows the server's msg or a network error as a toast and finishes the
 * activity. Every path ends in showAndFinish, which moves back to the UI thread.
 */
package com.zbar.lib;

import android.widget.Toast;

import com.valmefen.jobexpress.R;
import com.valmefen.util.HttpConnectionUtil;
import com.valmefen.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描二维码登录网页版
 */
public class ScanCodeLoginActivity extends CaptureActivity {

    @Override
    protected void onCode(final String text) {
        // syncConnect blocks, so the request runs on a new thread rather than on the thread that
        // delivered the code.
        new Thread() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", PreferenceUtil.getAuthToken(ScanCodeLoginActivity.this));
                try {
                    HttpConnectionUtil.getInstance(ScanCodeLoginActivity.this).syncConnect(text, 0, 0,
                            params, HttpConnectionUtil.HttpMethod.GET,
                            new HttpConnectionUtil.HttpConnectionCallback() {

                                @Override
                                public void execute(int requestCode, int flag, String response) {
                                    try {
                                        // optString falls back to an empty string when msg is
                                        // absent, and the activity still finishes. Only a body
                                        // that cannot be parsed leads to network_error.
                                        showAndFinish(new JSONObject(response).optString("msg"));
                                    } catch (JSONException e) {
                                        showAndFinish(getString(R.string.network_error));
                                    }
                                }
                            });
                } catch (IOException e) {
                    showAndFinish(getString(R.string.network_error));
                }
            }
        }.start();
    }

    private void showAndFinish(final String msg) {
        // The toast and finish must run on the UI thread, because both callers are on the worker
        // thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(ScanCodeLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
