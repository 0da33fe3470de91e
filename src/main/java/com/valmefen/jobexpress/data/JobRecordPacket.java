/*
 * Pages through the user's job records, message id 1016, twenty per page, filtered by RecordType:
 * marked jobs send type 1 and applied jobs send type 2. The page and the record type are the whole
 * Parcel state. writeToParcel writes the type first and then the page, and createFromParcel reads
 * them back in that same order.
 */
package com.valmefen.jobexpress.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.http.message.BasicNameValuePair;

public class JobRecordPacket extends AbsListPacket {

	public static final Parcelable.Creator<JobRecordPacket> CREATOR = new Parcelable.Creator<JobRecordPacket>() {

		@Override
		public JobRecordPacket createFromParcel(Parcel source) {
			// The reads must mirror writeToParcel's order; read in any other order, the cast and
			// the int would pick up the wrong values.
			RecordType type = (RecordType) source.readSerializable();
			int page = source.readInt();
			return new JobRecordPacket(page, type);
		}

		@Override
		public JobRecordPacket[] newArray(int size) {
			return null;
		}
	};

	private int mLimit = 20;
	private int mPage = 1;
	private RecordType mType;

	public JobRecordPacket(int page, RecordType type) {
		super(true, true, 1016, "http://portal.example/api/job/bookjoblist");
		this.mPage = page;
		this.mType = type;
	}

	public void setRequestPage(int pageNum) {
		mPage = pageNum;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("page", ("" + mPage)));
		params.add(new BasicNameValuePair("limit", ("" + mLimit)));
		// mType must be non-null by the time encoding runs, because its value is read here.
		params.add(new BasicNameValuePair("type", "" + mType.getValue()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(mType);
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

	public static enum RecordType {
		JOB_MARKED(1), JOB_APPLIED(2);

		private int mValue;

		public int getValue() {
			return mValue;
		}

		private RecordType(int value) {
			this.mValue = value;
		}
	}
}
