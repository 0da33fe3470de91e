/*
 * Base for this app's activities: it registers each one with the application on create and
 * unregisters it on destroy, runs setupView right after the layout is set, and offers title-bar
 * helpers, a shared progress dialog and JSON answer parsing. Subclasses call setContentView in
 * onCreate and initialise their views in setupView, so those views exist before any request issued
 * afterwards.
 */
package com.valmefen.jobexpress.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAct extends Activity implements ProgressController {

	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getApplication().addAct(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getApplication().removeAct(this);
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

	/** 左侧返回按钮：关闭本页 */
	protected void initBackBtn() {
		initLeftBtn(R.drawable.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, true);
	}

	protected void initTitle(int resId) {
		initTitle(getString(resId));
	}

	protected void initTitle(CharSequence title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	/**
	 * 解析请求的应答：请求失败（obj 为 null）时提示网络错误，服务器返回非0的 code 时提示其 msg，两者都返回 null
	 */
	protected JSONObject readAnswer(Message msg) {
		if (msg.obj != null) {
			try {
				JSONObject obj = new JSONObject((String) msg.obj);
				// A missing code reads as 0 and counts as success; for example
				// {"code":3,"msg":"x"} shows x and returns null, while unparseable text falls
				// through to the network error toast.
				if (obj.optInt("code") == 0)
					return obj;
				Toast.makeText(this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
				return null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
		return null;
	}

	@Override
	public void showProgress() {
		// The null check makes repeated calls reuse one dialog; hideProgress clears the field so
		// the next call opens a fresh one.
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
