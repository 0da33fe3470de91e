/*
 * Shows the level-2 "server" column menus as an expandable list and opens a screen for a tapped
 * child entry. The menus are copied from the application cache in onCreate, the list view is found
 * and its child-click listener set in initSetup, and the adapter is only built in
 * onActivityCreated, once the host activity exists. A child click goes through
 * startActivity(ColumnInfo), which picks the target screen from the entry's type.
 */
package com.valmefen.ui.stub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.adapter.SecondLevelServerAdapter;
import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.jobexpress.base.BaseStub;
import com.valmefen.jobexpress.base.MainConst;
import com.valmefen.jobexpress.data.cache.ColumnInfo;
import com.valmefen.jobexpress.screen.BrowserScreen;
import com.valmefen.ui.JobGuideScreen2;
import com.valmefen.ui.base.IStub;
import com.valmefen.util.PreferenceUtil;

import java.util.ArrayList;

public class ExploreFragment extends BaseStub implements IStub
{
	/**
	 * Taken once in onCreate and never reloaded in this class; the adapter is built over this
	 * list.
	 */
	private ArrayList<ColumnInfo> mData;
	private View mRoot;
	private FragmentActivity mParent;
	private SecondLevelServerAdapter mAdapter;
	private ExpandableListView exListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 获取缓存
        mData = new ArrayList<ColumnInfo>();
        mData.addAll(MyApplication.getApplication().getColumnMenusByType("server", 2));
	}
	
	@Override
	public void inflateTitle(FrameLayout title, LayoutInflater inflater)
	{
		inflater.inflate(R.layout.ui_toolbar, title);
		TextView tv_title = (TextView) title.findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_server);
		title.findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
		title.findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void getContentView(LayoutInflater inflater, ViewGroup container)
	{
		mRoot = inflater.inflate(R.layout.layout_second_level_server, container);
	}

	@Override
	protected void initSetup()
	{
		// onActivityCreated hands exListView to the adapter and sets the adapter on it, so the
		// view must already be found here.
		exListView = (ExpandableListView)mRoot.findViewById(R.id.exListView);
		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				ColumnInfo ci = (ColumnInfo)mAdapter.getChild(groupPosition, childPosition);
				startActivity(ci);
				// Returning false leaves the click unconsumed, so the list still does its default
				// child-click handling.
				return false;
			}
		});
	}
	
	/**
	 * Type 0 opens the job guide screen, but only when the trimmed value equals the guide
	 * template. Type 1 opens the in-app browser. Any other type, or a type-0 entry with another
	 * template, returns without launching anything.
	 */
	public void startActivity(ColumnInfo ci){
		Intent intent = new Intent();
		String title = ci.getName();
		int type = ci.getType();
		if (type==0)//主模块
		{
			String templateVal = ci.getValue().trim();
			if (!templateVal.equals(MainConst.Template.TAMPLATE_GUIDE.getTemplateVal()))
			{
				return;
			}
			intent.setClass(mParent, JobGuideScreen2.class);
			intent.putExtra("id", ci.getId());
			intent.putExtra("LIST", ci.getUrl());
			intent.putExtra("CATEGORY", "http://jobs.example/api/guide/category");
			intent.putExtra("DETAIL", "http://jobs.example/api/guide/view");
		}else if (type ==1)//web模块
		{
			intent.setClass(mParent, BrowserScreen.class);
			// The token always follows a '?': url "page" with token "T" becomes
			// "page?access_token=T".
			String url = ci.getUrl() + "?access_token=" + PreferenceUtil.getAuthToken(mParent);
			intent.putExtra("url", url);
		}else{
			return;
		}
		intent.putExtra("title", title);

        // Launched through mParent, which is only set in onActivityCreated.
        mParent.startActivity(intent);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mParent = this.getActivity();
		mAdapter = new SecondLevelServerAdapter(mParent, mData,exListView);
		exListView.setAdapter(mAdapter);
	}
}
