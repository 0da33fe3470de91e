/*
 * Shows a fixed three-row list of resume kinds (Chinese, English, web) and fills each row with the
 * server's update time, default flag and completeness for the matching type. onCreate sends two
 * requests through OperationDispatcher, and only the ResumeManagerPack reply comes back to
 * mHandler. The handler wraps that reply in ResumeManagerInfo and passes its items to the adapter.
 * setupView creates the adapter and binds it to the list, so it must have run before that reply is
 * handled. Tapping a row opens either the QR scanner or ResumeIndexScreen, with extras taken from
 * the row's type.
 */
package com.valmefen.jobexpress.screen.resume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.base.BaseAct;
import com.valmefen.jobexpress.base.ISubPage;
import com.valmefen.jobexpress.data.resume.ResumeLanguageMuiTimePacket;
import com.valmefen.jobexpress.data.resume.ResumeManagerPack;
import com.valmefen.jobexpress.data.resume.responese.ResumeManagerInfo;
import com.chonwhite.httpoperation.OperationDispatcher;
import com.zbar.lib.ScanCodeLoginActivity;

import org.json.JSONObject;

import java.util.List;

public class ResumeManagerScreen extends BaseAct implements ISubPage {

    private int mTaskNum = 0;

    private ListView mList;

    private ResumeManagerInfo mListInfo;

    private ResumeAdapter mAdapter;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // readAnswer is inherited from BaseAct. A null result leaves the previous list and the
            // adapter contents unchanged.
            JSONObject obj = readAnswer(msg);
            if (obj != null) {
                mListInfo = new ResumeManagerInfo(obj);
                // Only the item list is handed over. The adapter still shows its three fixed rows
                // and just looks up each row's type in this list.
                mAdapter.setDataSource(mListInfo.getItems());
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_cv_info_mgr);

        // Sent with no handler, so this screen does nothing with the reply.
        OperationDispatcher.getInstance().request(new ResumeLanguageMuiTimePacket(), null);
        mTaskNum++;
        OperationDispatcher.getInstance().request(new ResumeManagerPack(), mHandler);
    }

    @Override
    protected void setupView() {

        initLeftBtn(R.drawable.img_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        }, true);
        initTitle(R.string.cv_mgr_txt);

        mList = (ListView) findViewById(R.id.listview_cv_info);
        mAdapter = new ResumeAdapter(this);

        fillData();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    private void fillData() {

        mList.setAdapter(mAdapter);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position maps to a type through cvTypes. The web row (type 2) opens the scanner
                // instead of a resume.
                if (mAdapter.getItemType(position) == 2) {
                    // 启动扫描二维码界面
                    startActivity(new Intent(ResumeManagerScreen.this,
                            ScanCodeLoginActivity.class));
                } else {
                    Intent resumeIntent = new Intent(ResumeManagerScreen.this,
                            ResumeIndexScreen.class);

                    // Example: tapping position 1 gives type 1, so cv_type is "EN" and resume_type
                    // is 1. Position 0 gives "CN" and 0. Type 2 never reaches this branch.
                    resumeIntent.putExtra("cv_type",
                            (mAdapter.getItemType(position) == 1) ? "EN" : "CN");
                    resumeIntent.putExtra("resume_type", mAdapter.getItemType(position));
                    startActivity(resumeIntent);
                }
            }

        });
    }

    /**
     * Row count and order come from cvNames and cvTypes, not from the server list. That list only
     * fills in rows whose type matches.
     */
    class ResumeAdapter extends BaseAdapter {

        private List<ResumeManagerInfo.ResumeItem> mListInfo;

        private Context mContext;
        private LayoutInflater mInflator;

        private String[] cvNames;
        private int cvTypes[];

        public ResumeAdapter(Context ctx) {

            mContext = ctx;
            mInflator = LayoutInflater.from(ctx);

            cvNames = new String[] { mContext.getString(R.string.cv_chinese),
                    mContext.getString(R.string.cv_english), mContext.getString(R.string.cv_web) };

            // 0: 中文简历, 1: 英文简历, 2: 网页版
            cvTypes = new int[] { 0, 1, 2 };
        }

        /**
         * Only stores the reference. The caller must call notifyDataSetChanged to redraw, and
         * getView tolerates a null list.
         */
        public void setDataSource(List<ResumeManagerInfo.ResumeItem> resumeListInfo) {

            mListInfo = resumeListInfo;
        }

        @Override
        public int getCount() {

            // Always three rows, even before any data arrives or when the server returns no item
            // of some type.
            return cvNames.length;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        public int getItemType(int position) {

            // Positions outside 0..2 throw ArrayIndexOutOfBoundsException.
            return cvTypes[position];
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            if (v == null) {

                // Inflated without a parent, so layout params on the item's root view in the XML
                // are not applied.
                v = mInflator.inflate(R.layout.ui_resume_mgr_item, null);
            }

            // 设置简历类型
            TextView typeView = (TextView) v.findViewById(R.id.textview_cv_type);
            typeView.setText(cvNames[position]);

            // 更新时间
            TextView updateTimeView = (TextView) v.findViewById(R.id.textview_cv_update_time);

            // 是否默认简历
            TextView defaultView = (TextView) v.findViewById(R.id.textview_cv_default);

            // 在线完整度
            TextView complete = (TextView) v.findViewById(R.id.textview_cv_complete);

            // Cleared first because a recycled convertView may still hold another row's text. A
            // row with no matching item then shows only its name.
            updateTimeView.setText(null);
            defaultView.setText(null);
            complete.setText(null);
            // Scans every item, so if several share this row's type the last one wins. Example:
            // with items of types 0 and 0, row 0 shows the second item's fields.
            for (int i = 0; mListInfo != null && i < mListInfo.size(); i++) {
                ResumeManagerInfo.ResumeItem item = mListInfo.get(i);
                if (item.getType() == cvTypes[position]) {
                    updateTimeView.setText(item.getUpdateTime());
                    defaultView.setText(item.isDefault() ? mContext.getString(R.string.cv_default) : null);
                    complete.setText(mContext.getString(R.string.cv_complete, item.getComplete()));
                }
            }

            return v;
        }
    }
}
