package com.valmefen.jobexpress.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.http.message.BasicNameValuePair;

/**
 * Builds a paged job-list request with optional time, scale and nature filters. Any URL may be
 * given in place of the default one. Parceling keeps the page, filters and request URL, so a
 * rebuilt pack hits the same endpoint with the same filters.
 */
public class RecommendedJobListPack extends AbsListPacket implements Parcelable {

	public static final Parcelable.Creator<RecommendedJobListPack> CREATOR = new Parcelable.Creator<RecommendedJobListPack>() {

		@Override
		public RecommendedJobListPack createFromParcel(Parcel source) {
			int page = source.readInt();
			int time = source.readInt();
			int scale = source.readInt();
			int nature = source.readInt();


			// The URL read here is mRequestUrl as written last by writeToParcel, so the second
			// constructor restores it as the base URL.
			return new RecommendedJobListPack(page, source.readString(), time, scale, nature);
		}

		@Override
		public RecommendedJobListPack[] newArray(int size) {
			return new RecommendedJobListPack[size];
		}

	};

	private int mLimit = 15;
	private int mPage = 1;
	/**
	 * The filters default to -1, and encodeKVs sends each one only when it is above 0, so both 0
	 * and -1 leave it out.
	 */
	private int mTime = -1;
	private int mScale = -1;
	private int mNature = -1;

	public RecommendedJobListPack(int page) {
		super(true, true, 1104,
				"http://jobs.example/api/job/list");
		mPage = page;
	}

	public RecommendedJobListPack(int page, String baseUrl, int timeId, int scaleId, int natureId) {
		super(true, true, 1104, baseUrl);
		mPage = page;
		mTime = timeId;
		mScale = scaleId;
		mNature = natureId;
	}

	/**
	 * Sets the same field as setPage.
	 */
	public void setRequestPage(int pageNum) {
		mPage = pageNum;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("page", "" + mPage));
		params.add(new BasicNameValuePair("limit", "" + mLimit));
		// With time=3, scale=0 and nature=-1, only "time=3" is added after page and limit.
		if (mTime > 0) {
			params.add(new BasicNameValuePair("time", mTime + ""));
		}
		if (mScale > 0) {
			params.add(new BasicNameValuePair("scale", mScale + ""));
		}
		if (mNature > 0) {
			params.add(new BasicNameValuePair("nature", mNature+""));
		}
	}

	@Override
	public int getPage() {
		return mPage;
	}

	@Override
	public void setPage(int pageIndex) {
		mPage = pageIndex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is page, time, scale, nature, then URL; CREATOR reads in exactly this
		// order.
		dest.writeInt(mPage);
		dest.writeInt(mTime);
		dest.writeInt(mScale);
		dest.writeInt(mNature);
		dest.writeString(mRequestUrl);
	}

}
