/*
 * Pages through the bookmark calendar list, message id 1119, fifteen entries per page. The page
 * number is the only state: setRequestPage and setPage both change it, and encodeKVs sends it with
 * the fixed limit. It is also the sole value written to and read back from a Parcel, so a
 * recreated packet requests the same page.
 */
package com.valmefen.jobexpress.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.http.message.BasicNameValuePair;

public class CalendarPacket extends AbsListPacket {

	public static final Parcelable.Creator<CalendarPacket> CREATOR = new Parcelable.Creator<CalendarPacket>() {

		@Override
		public CalendarPacket createFromParcel(Parcel source) {
			return new CalendarPacket(source.readInt());
		}

		@Override
		public CalendarPacket[] newArray(int size) {
			return null;
		}
	};

	private int mPage = 1;

	public CalendarPacket(int page) {
		super(true, true, 1119, "http://portal.example/api/bookmark/calendar");
		this.mPage = page;
	}

	public void setRequestPage(int pageNum) {
		mPage = pageNum;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("page", ("" + mPage)));
		params.add(new BasicNameValuePair("limit", ("" + 15)));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mPage);
	}

	@Override
	public int getPage() {
		return mPage;
	}

	@Override
	public void setPage(int page) {
		mPage = page;
	}
}
