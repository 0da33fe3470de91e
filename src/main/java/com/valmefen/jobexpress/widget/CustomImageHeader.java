/*
 * Title bar with a title and a right-hand image button that opens a popup list menu.
 * onFinishInflate finds both views among the inflated children, so the layout must contain
 * tv_title and btn_right. initListMenu builds the popup and wires the button, and
 * dismissPopupWindow closes it if one was built.
 */
package com.valmefen.jobexpress.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valmefen.jobexpress.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标题栏：标题，右侧图片按钮点开一个弹出菜单
 */
public class CustomImageHeader extends FrameLayout {

	private TextView mTitle;
	private ImageButton mRight;
	private PopupWindow mPopup;
	/**
	 * 1 shows that part of a menu row and any other value hides it; by default both are shown.
	 */
	private int mIconMode = 1, mNameMode = 1;

	public CustomImageHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitle = (TextView) findViewById(R.id.tv_title);
		mRight = (ImageButton) findViewById(R.id.btn_right);
		mRight.setImageResource(android.R.drawable.ic_menu_more);
	}

	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	/**
	 * 弹出菜单条目的显示方式
	 * @param iconMode 1显示图标，0不显示
	 * @param nameMode 1显示文字，0不显示
	 */
	public void setItemShowMode(int iconMode, int nameMode) {
		// The view binder reads these fields each time a row is bound, so a change also affects
		// rows bound after initListMenu.
		mIconMode = iconMode;
		mNameMode = nameMode;
	}

	/**
	 * 初始化弹出菜单
	 * @param anchor 菜单显示在其下方，为null时为右侧按钮
	 */
	public void initListMenu(final View anchor, int[] icons, String[] names, AdapterView.OnItemClickListener listener) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// names sets the row count, so icons needs at least as many entries as names.
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", icons[i]);
			item.put("name", names[i]);
			data.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(getContext(), data, R.layout.ui_popup_item,
				new String[]{"icon", "name"}, new int[]{R.id.icon, R.id.title});
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object value, String text) {
				// Returning false lets SimpleAdapter still bind the value itself, so this only
				// toggles visibility; for example, with mIconMode 0 the icon view is GONE while
				// the name is still set.
				int mode = view.getId() == R.id.icon ? mIconMode : mNameMode;
				view.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
				return false;
			}
		});
		ListView list = new ListView(getContext());
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
		// Width is 160 dp in pixels, for example 320 px at density 2.0; the final true makes the
		// popup focusable.
		mPopup = new PopupWindow(list, (int) (160 * getResources().getDisplayMetrics().density),
				LayoutParams.WRAP_CONTENT, true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Each initListMenu call replaces mPopup and this listener, so only the latest menu is
		// shown.
		mRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopup.showAsDropDown(anchor == null ? mRight : anchor);
			}
		});
	}

	public void dismissPopupWindow() {
		if (mPopup != null)
			mPopup.dismiss();
	}
}
