/*
 * Base for list screens. setupView binds a plain text ArrayAdapter to R.id.listview, and get()
 * fetches a URL on a new thread and posts the response to mHandler under the caller's what code.
 * Non-null parsed answers go to onAnswer. By default onAnswer rebuilds mItems and the adapter in
 * step, so a row position indexes the same JSONObject in mItems.
 */
package com.valmefen.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.base.BaseAct;
import com.valmefen.util.HttpConnectionUtil;
import com.valmefen.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表页基类: 把应答 {"items":[{"id","title"[,"dateline"]}]} 显示成列表
 */
public abstract class BaseListScreen extends BaseAct implements AdapterView.OnItemClickListener {

    protected final List<JSONObject> mItems = new ArrayList<JSONObject>();
    protected ArrayAdapter<String> mAdapter;

    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = readAnswer(msg);
            if (obj != null) {
                onAnswer(msg.what, obj);
            }
        }
    };

    @Override
    protected void setupView() {
        initBackBtn();
        initTitle(getIntent().getStringExtra("title"));
        ListView list = (ListView) findViewById(R.id.listview);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
    }

    /** 在工作线程GET url(带access_token), 应答以what交给mHandler */
    protected void get(final String url, final int what, final Map<String, String> params) {
        // The token is written into the caller's map, so the map must be mutable and is changed in
        // place.
        params.put("access_token", PreferenceUtil.getAuthToken(this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpConnectionUtil.getInstance(BaseListScreen.this).syncConnect(url, what, -1, params,
                            HttpConnectionUtil.HttpMethod.GET, new HttpConnectionUtil.HttpConnectionCallback() {
                                @Override
                                public void execute(int requestCode, int flag, String response) {
                                    // The callback runs on the worker thread; posting through
                                    // mHandler moves the response to the main thread, where views
                                    // may be changed.
                                    mHandler.obtainMessage(requestCode, response).sendToTarget();
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure, a message with the same what and a null obj is posted instead,
                    // so the handler still runs for this request.
                    mHandler.obtainMessage(what).sendToTarget();
                }
            }
        }).start();
    }

    /** 默认: 显示列表 */
    protected void onAnswer(int what, JSONObject obj) {
        JSONArray ja = obj.optJSONArray("items");
        mItems.clear();
        mAdapter.clear();
        for (int i = 0; i < ja.length(); i++) {
            JSONObject item = ja.optJSONObject(i);
            mItems.add(item);
            // An item without a dateline shows the title alone, because optString returns an empty
            // string and trim drops the two trailing spaces.
            mAdapter.add((item.optString("title") + "  " + item.optString("dateline")).trim());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
