/*
 * Describes one HTTP request: its method, whether an access token is added, a pack id and URL,
 * plus a name-value parameter list that subclasses fill in encodeKVs.
 */
package com.valmefen.jobexpress.data;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 请求包：isGet 为 GET/POST，needToken 为是否附带 access_token
 */
public abstract class BasePacket {

	private boolean mIsGet;

	private boolean mNeedToken;

	protected int mPackId;

	protected String mRequestUrl;

	/**
	 * getParams returns this same list, not a copy, so callers see and can change its contents.
	 */
	protected ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

	public BasePacket(boolean isGet, boolean needToken, int packId, String requestUrl) {
		mIsGet = isGet;
		mNeedToken = needToken;
		mPackId = packId;
		mRequestUrl = requestUrl;
	}

	/** 将请求参数放入 params */
	public abstract void encodeKVs();

	public boolean isGet() {
		return mIsGet;
	}

	public boolean needToken() {
		return mNeedToken;
	}

	public int getPackId() {
		return mPackId;
	}

	public String getRequestUrl() {
		return mRequestUrl;
	}

	public ArrayList<NameValuePair> getParams() {
		return params;
	}
}
