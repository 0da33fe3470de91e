/*
 * Feeds a list view with column entries, inflating one row per ColumnInfo and caching the row's
 * child views in a Holder kept as its tag, so recycled rows skip findViewById. The list passed in
 * is held, not copied, so changes to it show once the view is notified. MsgAdapter reuses the
 * context and list fields with its own row layout.
 */
package com.valmefen.jobexpress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.data.cache.ColumnInfo;

import java.util.List;

/**
 * 服务栏目列表的适配器
 */
public class GeneralFragmentAdapter extends BaseAdapter {

	protected Context context;
	protected List<ColumnInfo> infos;

	public GeneralFragmentAdapter(Context context, List<ColumnInfo> infos) {
		this.context = context;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the column id, so two entries with the same id report the same row id.
		return infos.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no row to recycle, so the holder is built once here;
		// otherwise the tag set below is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ui_navi_item, parent, false);
			holder = new Holder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.icon_arrow = (ImageView) convertView.findViewById(R.id.icon_arrow);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ColumnInfo item = infos.get(position);
		holder.icon.setImageBitmap(item.getBitmap());
		holder.title.setText(item.getName());
		// A null count hides the badge but keeps its space (INVISIBLE), so titles stay aligned
		// across rows.
		holder.count.setVisibility(item.getCount() == null ? View.INVISIBLE : View.VISIBLE);
		holder.count.setText(String.valueOf(item.getCount()));
		return convertView;
	}

	public static class Holder {
		public ImageView icon;
		public TextView title;
		public TextView count;
		public ImageView icon_arrow;
	}
}
