/*
 * Base fragment that builds every page as a vertical stack with a title area over a content area.
 * A subclass that also implements IStub fills the title; every subclass then supplies its content
 * and finishes in initSetup. It keeps the host activity from onAttach, which runs before
 * onCreateView, for building views and showing toasts.
 */
package com.valmefen.jobexpress.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valmefen.ui.base.IStub;

public abstract class BaseStub extends Fragment {

	protected Activity mParentAct;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentAct = activity;
	}

	/** 页面结构：上为标题栏，下为内容 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(mParentAct);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout title = new FrameLayout(mParentAct);
		FrameLayout content = new FrameLayout(mParentAct);
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 makes the content fill whatever space the title bar leaves.
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (this instanceof IStub) {
			((IStub) this).inflateTitle(title, inflater);
		}
		getContentView(inflater, content);
		// initSetup runs after the content is inflated, so it can look up views placed there.
		initSetup();
		return root;
	}

	/** 将内容布局填充到 container 中 */
	protected abstract void getContentView(LayoutInflater inflater, ViewGroup container);

	protected abstract void initSetup();

	protected void showLoader() {
		Toast.makeText(mParentAct, "加载中...", Toast.LENGTH_SHORT).show();
	}

	protected void showToastMsg(String msg) {
		Toast.makeText(mParentAct, msg, Toast.LENGTH_SHORT).show();
	}
}
