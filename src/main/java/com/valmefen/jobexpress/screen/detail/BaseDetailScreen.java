/*
 * Shows one detail record. onCreate reads the int extra "id" and asks the subclass for a request
 * packet, which OperationDispatcher sends with mHandler as the reply target. The handler fills the
 * title and content views that setupView found, so setupView must have run before a reply arrives.
 */
package com.valmefen.jobexpress.screen.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.chonwhite.httpoperation.OperationDispatcher;
import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.base.BaseAct;
import com.valmefen.jobexpress.data.BasePacket;

import org.json.JSONObject;

/**
 * 详情页基类: 按extra "id"请求详情 {"id","title","content"}, 显示标题和内容
 */
public abstract class BaseDetailScreen extends BaseAct {

    private TextView mTitle;
    private TextView mContent;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread and may change views; a null answer leaves both views as they were.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = readAnswer(msg);
            if (obj != null) {
                mTitle.setText(obj.optString("title"));
                mContent.setText(obj.optString("content"));
            }
        }
    };

    /** 页面标题 */
    protected abstract int getTitleRes();

    /** 该详情的请求包 */
    protected abstract BasePacket getPacket(int id);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail);
        // A missing "id" extra gives 0, which is still passed to getPacket.
        OperationDispatcher.getInstance().request(getPacket(getIntent().getIntExtra("id", 0)), mHandler);
    }

    @Override
    protected void setupView() {
        initBackBtn();
        initTitle(getTitleRes());
        mTitle = (TextView) findViewById(R.id.tv_detail_title);
        mContent = (TextView) findViewById(R.id.tv_detail_content);
    }
}
