/*
 * Request packet for paged lists: subclasses store a page number that callers read and set, and
 * must also be Parcelable.
 */
package com.valmefen.jobexpress.data;

import android.os.Parcelable;

/**
 * 分页列表请求包
 */
public abstract class AbsListPacket extends BasePacket implements Parcelable {

	public AbsListPacket(boolean isGet, boolean needToken, int packId, String requestUrl) {
		super(isGet, needToken, packId, requestUrl);
	}

	public abstract int getPage();

	public abstract void setPage(int page);
}
