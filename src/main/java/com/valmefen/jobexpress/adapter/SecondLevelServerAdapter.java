/*
 * Builds a two-level expandable menu from a flat list of column entries and opens the column the
 * user picks. The constructor calls resolve, which turns entries whose order string has two
 * characters into groups. Every other entry goes under each group whose order is a prefix of its
 * own, keyed by the group id as a string. The count, item and id lookups all go through that key,
 * so every group must have a map entry. Only one group stays expanded at a time, and groups
 * without children launch their column directly through startActivity.
 */
package com.valmefen.jobexpress.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.base.MainConst;
import com.valmefen.jobexpress.data.cache.ColumnInfo;
import com.valmefen.jobexpress.screen.BrowserScreen;
import com.valmefen.ui.JobGuideScreen2;
import com.valmefen.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondLevelServerAdapter extends BaseExpandableListAdapter {

	/**
	 * Group entries in input order; an index here is the group position the list view passes in.
	 */
	List<ColumnInfo> first = new ArrayList<ColumnInfo>();
	/**
	 * Children per group, keyed by String.valueOf(group id); resolve puts a list, possibly empty,
	 * for every group.
	 */
	Map<String, List<ColumnInfo>> second = new HashMap<String, List<ColumnInfo>>();
	Context context;
	private ExpandableListView mExpandableListView;

	public SecondLevelServerAdapter(Context context, List<ColumnInfo> infos,ExpandableListView mExpandableListView) {
		this.context = context;
		this.mExpandableListView = mExpandableListView;
		resolve(infos);
	}

	/**
	 * Removes the group entries from the list it is given, so afterwards the caller's list holds
	 * only the non-group entries. Example: orders 01, 0101, 0102, 02 give groups 01 and 02, with
	 * 0101 and 0102 under 01 and an empty list under 02.
	 */
	public void resolve(List<ColumnInfo> infos) {
		for (int i = 0; i < infos.size(); i++) {
			ColumnInfo info = infos.get(i);
			if (info.getOrder().length() == 2) {
				first.add(info);
				// Stepping i back after a removal keeps the entry that slid into slot i from being
				// skipped.
				infos.remove(i);
				i--;
			}
		}
		for (int i = 0; i < first.size(); i++) {
			ColumnInfo firstInfo = first.get(i);
			String key = String.valueOf(firstInfo.getId());
			List<ColumnInfo> secondInfos = new ArrayList<ColumnInfo>();
			String firstOrder = firstInfo.getOrder();
			for (int j = 0; j < infos.size(); j++) {
				ColumnInfo secondInfo = infos.get(j);
				// This is a prefix match, so any longer order that begins with the group order
				// counts as a child, not only four-character ones.
				if (secondInfo.getOrder().startsWith(firstOrder)) {
					secondInfos.add(secondInfo);
				}
			}
			second.put(key, secondInfos);
		}
	}

	@Override
	public int getGroupCount() {
		return first.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return second.get(String.valueOf(first.get(groupPosition).getId()))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return first.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return second.get(String.valueOf(first.get(groupPosition).getId()))
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return first.get(groupPosition).getId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return second.get(String.valueOf(first.get(groupPosition).getId()))
				.get(childPosition).getId();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Position of the last expanded group; it is -1 until the first expansion.
	 */
	int lastItem = -1;
	@Override
	public void onGroupExpanded(int groupPosition) {
		// Collapsing the previous group when a different one opens keeps at most one group
		// expanded; for example, expanding 2 and then 5 collapses 2.
		if(lastItem >= 0 && lastItem != groupPosition){
			mExpandableListView.collapseGroup(lastItem);
		}
		lastItem = groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.ui_navi_item,
				null);

		GeneralFragmentAdapter.Holder holder = new GeneralFragmentAdapter.Holder();
		holder.icon = (ImageView) view.findViewById(R.id.icon);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.count = (TextView) view.findViewById(R.id.count);
		holder.icon_arrow = (ImageView) view.findViewById(R.id.icon_arrow);
		view.setTag(holder);

		final ColumnInfo item = first.get(groupPosition);
		holder.icon.setImageBitmap(item.getBitmap());
		holder.title.setText(item.getName());
		holder.count.setVisibility(View.INVISIBLE);

		// The arrow image shows whether the group is open.
		if (isExpanded) {
			holder.icon_arrow.setImageResource(R.drawable.icon_arrow_right_expand);
		} else {
			holder.icon_arrow.setImageResource(R.drawable.icon_arrow_right);
		}
		
		// Groups without children open their column directly
		if (second.get(String.valueOf(item.getId())).size() == 0) {
			// Hiding the arrow marks the row as a direct link rather than an expandable group.
			holder.icon_arrow.setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(item);
				}
			});
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ColumnInfo item = second.get(
				String.valueOf(first.get(groupPosition).getId())).get(
				childPosition);
		View view = null;
		// When the stored child is null, nothing is inflated and null is returned.
		if (item != null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.ui_navi_item_sub, null);

			GeneralFragmentAdapter.Holder holder = new GeneralFragmentAdapter.Holder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.count = (TextView) view.findViewById(R.id.count);
			view.setTag(holder);

			holder.icon.setImageBitmap(item.getBitmap());
			holder.title.setText(item.getName());
			holder.count.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * 打开activity的方法
	 * @param ci
	 */
	public void startActivity(ColumnInfo ci) {
		Intent intent = new Intent();
		String title = ci.getName();
		int type = ci.getType();
		String url = "";
		// Type 0 opens a local screen only for the guide template, and type 1 opens a web page.
		// Any other type, or any other local template, returns without launching anything.
		switch (type) {
		case 0: // local
			String templateVal = ci.getValue().trim();

			/** 求职指导 */
			if (templateVal.equals(MainConst.Template.TAMPLATE_GUIDE
					.getTemplateVal())) {
				intent.setClass(context, JobGuideScreen2.class);
				intent.putExtra("LIST", ci.getUrl());
				intent.putExtra("CATEGORY",
						"http://jobs.example/api/guide/category");
				intent.putExtra("DETAIL",
						"http://jobs.example/api/guide/view");
			} else {
				return;
			}
			break;
		case 1:
			intent.setClass(context, BrowserScreen.class);
			url = ci.getUrl();
			// Appends the saved auth token as a query parameter, using & when the URL already has
			// a query: a?x=1 becomes a?x=1&access_token=T, while a becomes a?access_token=T.
			url += (url.contains("?") ? "&" : "?") + "access_token="
					+ PreferenceUtil.getAuthToken(context);
			intent.putExtra("url", url);
			break;
		default:
			return;
		}
		// Both launching branches reach this point, so every screen opened here gets the column
		// name as its title.
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
}
