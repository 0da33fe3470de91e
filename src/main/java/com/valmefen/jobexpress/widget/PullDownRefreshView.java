/*
 * Vertical pull-to-refresh container that puts its own 50 dp header TextView at index 0 and
 * expects an AbsListView at index 1. onInterceptTouchEvent takes a downward drag only when the
 * list is at its top and the view is neither locked nor refreshing. onTouchEvent then moves the
 * header; on a release past the header height it starts refreshing and calls the listener. Callers
 * end the refresh with finishRefreshing.
 */
package com.valmefen.jobexpress.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmefen.jobexpress.R;

/**
 * 下拉刷新控件：自己的头部在第0个位置，布局里的列表在第1个位置
 */
public class PullDownRefreshView extends LinearLayout {

	public interface pullToRefreshListener {
		void onRefresh();
	}

	private TextView header;
	private int headerHeight;
	private int touchSlop;
	private float downY;
	private boolean locked;
	private boolean refreshing;
	private pullToRefreshListener listener;

	public PullDownRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		addView(header, 0, lp);
		// A top margin of -headerHeight places the header fully above the visible area.
		setHeader(-headerHeight, R.string.pull_to_refresh);
	}

	public void setOnRefreshListener(pullToRefreshListener listener, int id) {
		this.listener = listener;
	}

	/**
	 * @param locked 为true时不响应下拉
	 * @param refreshing 为true时显示正在刷新的头部
	 */
	public void setOnLoadState(boolean locked, boolean refreshing) {
		this.locked = locked;
		this.refreshing = refreshing;
		// Only a true refreshing moves the header; passing false leaves it in place until
		// finishRefreshing.
		if (refreshing)
			setHeader(0, R.string.refreshing);
	}

	public void finishRefreshing() {
		refreshing = false;
		setHeader(-headerHeight, R.string.pull_to_refresh);
	}

	private void setHeader(int topMargin, int text) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = topMargin;
		header.setLayoutParams(lp);
		header.setText(text);
	}

	private boolean listAtTop() {
		AbsListView list = (AbsListView) getChildAt(1);
		View first = list.getChildAt(0);
		// An empty list counts as at the top; otherwise the first row must be position 0 and not
		// scrolled above the top padding.
		return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downY = ev.getY();
		// ACTION_DOWN is never intercepted, so the list still gets taps and scrolls; only a later
		// move of more than touchSlop downward is taken over.
		return ev.getAction() == MotionEvent.ACTION_MOVE && !locked && !refreshing
				&& ev.getY() - downY > touchSlop && listAtTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Cast before division, so this is integer halving. With density 2 (headerHeight 100 px),
		// a 240 px drag gives pulled 120, a top margin of 20 and the release text; lifting the
		// finger there starts a refresh.
		int pulled = (int) (ev.getY() - downY) / 2; // 阻尼：手指移动距离的一半
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				setHeader(Math.max(pulled, 0) - headerHeight,
						pulled > headerHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// ACTION_CANCEL always resets, even past the threshold, because only ACTION_UP
				// starts a refresh.
				if (pulled > headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
					setOnLoadState(locked, true);
					if (listener != null)
						listener.onRefresh();
				} else {
					finishRefreshing();
				}
				break;
		}
		return true;
	}
}
