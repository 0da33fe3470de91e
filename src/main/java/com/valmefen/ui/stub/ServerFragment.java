/*
 * Lists the level-2 "server" column menus in a plain ListView and opens either a native guide
 * screen or an in-app browser for the tapped row. The menus are copied from the application cache
 * in onCreate. initSetup finds the list view and sets this fragment as its click listener, and
 * onActivityCreated attaches an adapter over mData once the activity is available. Clicks read
 * mData by position, so the rows must stay in the same order as mData.
 */
package com.valmefen.ui.stub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.adapter.GeneralFragmentAdapter;
import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.jobexpress.base.BaseStub;
import com.valmefen.jobexpress.base.MainConst;
import com.valmefen.jobexpress.data.cache.ColumnInfo;
import com.valmefen.jobexpress.screen.BrowserScreen;
import com.valmefen.ui.JobGuideScreen2;
import com.valmefen.ui.base.IStub;
import com.valmefen.util.PreferenceUtil;

import java.util.ArrayList;

public class ServerFragment extends BaseStub implements IStub, AdapterView.OnItemClickListener {

    private static final String TAG = ServerFragment.class.getSimpleName();
    /**
     * Filled once in onCreate; onItemClick reads it directly by row position, which matches only
     * while the adapter shows it unfiltered and in order.
     */
    private ArrayList<ColumnInfo> mData;
    private View mRoot;
    private ListView mListView;
    private FragmentActivity mParent;
    /**
     * Rebuilt on every click; only the last launched intent is kept.
     */
    private Intent intent;
    private GeneralFragmentAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取缓存
        mData = new ArrayList<ColumnInfo>();
        mData.addAll(MyApplication.getApplication().getColumnMenusByType("server", 2));
    }

    /**
     * Type 0 needs the trimmed value to equal the guide template and opens the guide screen with
     * the list url and fixed category and detail endpoints. Type 1 opens the browser with the
     * token appended. Anything else is logged and ignored; both rejections return before the title
     * extra is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent();
        ColumnInfo ci = mData.get(position);
        String title = ci.getName();
        int type = ci.getType();
        if (type == 0)//主模块
        {
            String templateVal = mData.get(position).getValue().trim();
            if (!templateVal.equals(MainConst.Template.TAMPLATE_GUIDE.getTemplateVal())) {
                Log.e(TAG, "本地没有对应的模版");
                return;
            }
            intent.setClass(this.getActivity(), JobGuideScreen2.class);
            intent.putExtra("LIST", ci.getUrl());
            intent.putExtra("CATEGORY", "http://jobs.example/api/guide/category");
            intent.putExtra("DETAIL", "http://jobs.example/api/guide/view");
        } else if (type == 1)//web模块
        {
            intent.setClass(this.getActivity(), BrowserScreen.class);
            String url = mData.get(position).getUrl();
            // Joins with '&' when the url already has a query, otherwise with '?': "a?x=1" with
            // token "T" gives "a?x=1&access_token=T", and "a" gives "a?access_token=T".
            url += (url.contains("?") ? "&" : "?") + "access_token=" + PreferenceUtil.getAuthToken(mParent);
            intent.putExtra("url", url);
        } else {
            Log.e(TAG, "既不是原生也不是web");
            return;
        }
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void inflateTitle(FrameLayout title, LayoutInflater inflater) {
        inflater.inflate(R.layout.ui_toolbar, title);
        TextView tv_title = (TextView) title.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_server);
        title.findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
        title.findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void getContentView(LayoutInflater inflater, ViewGroup container) {
        mRoot = inflater.inflate(R.layout.stub_navi, container);
    }

    @Override
    protected void initSetup() {
        mListView = (ListView) mRoot.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mParent = this.getActivity();
        // Built here because it needs the host activity, which getActivity returns by this point.
        mAdapter = new GeneralFragmentAdapter(mParent, mData);
        mListView.setAdapter(mAdapter);
    }
}
