package com.valmefen.jobexpress.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.application.MyApplication;

public abstract class BaseAct extends Activity implements ProgressController {

	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getApplication().addAct(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		setupView();
	}

	/** 布局加载后初始化控件 */
	protected void setupView() {
	}

	protected void initLeftBtn(int drawable, View.OnClickListener l, boolean show) {
		ImageView btn = (ImageView) findViewById(R.id.btn_left);
		btn.setImageResource(drawable);
		btn.setOnClickListener(l);
		btn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	protected void initTitle(int resId) {
		initTitle(getString(resId));
	}

	protected void initTitle(CharSequence title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	@Override
	public void showProgress() {
		if (mProgress == null) {
			mProgress = ProgressDialog.show(this, null, "加载中...");
		}
	}

	@Override
	public void hideProgress() {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}
}
