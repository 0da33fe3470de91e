/*
 * Renders message columns with a second row layout showing the icon, the name, the latest message
 * text, its time and an unread count. It inherits the list and context from GeneralFragmentAdapter
 * but looks up each child view by id on every call instead of using a Holder.
 */
package com.valmefen.jobexpress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.data.cache.ColumnInfo;

import java.util.List;

/**
 * 消息栏目列表的适配器：图标、名称、最新一条消息、时间、未读数
 */
public class MsgAdapter extends GeneralFragmentAdapter {

	public MsgAdapter(Context context, List<ColumnInfo> infos) {
		super(context, infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.ui_msg_item, parent, false);
		ColumnInfo item = infos.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageBitmap(item.getBitmap());
		((TextView) convertView.findViewById(R.id.title)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.first_data)).setText(item.getFirstData());
		((TextView) convertView.findViewById(R.id.dateline)).setText(item.getDateline());
		TextView count = (TextView) convertView.findViewById(R.id.count);
		// A null count removes the badge entirely (GONE), unlike the parent adapter, which only
		// hides it.
		count.setVisibility(item.getCount() == null ? View.GONE : View.VISIBLE);
		count.setText(String.valueOf(item.getCount()));
		return convertView;
	}
}
