package com.valmefen.jobexpress.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * Builds a paged message-list request with an optional sender id type and note. It implements
 * Parcelable so the page, id type and note can pass between components and rebuild an equivalent
 * request.
 */
public class MsgListPack extends AbsListPacket implements Parcelable {

	public static final Parcelable.Creator<MsgListPack> CREATOR = new Parcelable.Creator<MsgListPack>(){

		@Override
		public MsgListPack createFromParcel(Parcel source) {
			// The page is written first but is the constructor's last argument, so it is read into
			// a local first to keep reads in the same order as writeToParcel.
			int page = source.readInt();
			
			return new MsgListPack(source.readInt(), source.readString(), page);
		}

		@Override
		public MsgListPack[] newArray(int size) {
			return new MsgListPack[size];
		}
		
	};
	
	private int mPageIndex;
	
	/**
	 * A value of -1 means no filter: encodeKVs sends "from_idtype" only when it is 0 or more.
	 */
	private int mIdType = -1;
	
	/**
	 * Fixed page size; it is not parceled, so a rebuilt pack also uses 15.
	 */
	private int mLimit = 15;
	
	private String mNote;
	
	public MsgListPack(int pageIndex) {
		super(true, true, 1214, "http://jobs.example/api/msg/list");
		mPageIndex = pageIndex;
	}
	
	public MsgListPack(int idType, int pageIndex) {
		super(true, true, 1214, "http://jobs.example/api/msg/list");
		mIdType = idType;
		mPageIndex = pageIndex;
	}
	
	public MsgListPack(int idType, String note, int pageIndex) {
		super(true, true, 1214, "http://jobs.example/api/msg/list");
		mIdType = idType;
		mNote = note;
		mPageIndex = pageIndex;
	}
	
	@Override
	public void encodeKVs() {
		if (mIdType >= 0) {
			params.add(new BasicNameValuePair("from_idtype", "" + mIdType));
		}
		// A null or empty note adds no "note" parameter.
		if (! TextUtils.isEmpty(mNote)) {
			params.add(new BasicNameValuePair("note", mNote));
		}
		params.add(new BasicNameValuePair("page", "" + mPageIndex));
		params.add(new BasicNameValuePair("limit", "" + mLimit));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order of page, id type and note must match the reads in CREATOR.
		dest.writeInt(mPageIndex);
		dest.writeInt(mIdType);
		dest.writeString(mNote);
	}

	@Override
	public int getPage() {
		return mPageIndex;
	}

	@Override
	public void setPage(int page) {
		mPageIndex = page;
	}

}
