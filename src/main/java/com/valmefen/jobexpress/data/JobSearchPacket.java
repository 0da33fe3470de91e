/*
 * Carries the filters and paging of a job search, message id 1120. Callers fill filters through
 * setters, and encodeKVs turns only the set ones into parameters after the fixed page and limit.
 * Only the filters survive a trip through a Parcel. setParams can swap in a different list for
 * encodeKVs to append to.
 */
package com.valmefen.jobexpress.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JobSearchPacket extends AbsListPacket implements Parcelable {

	public static final Parcelable.Creator<JobSearchPacket> CREATOR = new Parcelable.Creator<JobSearchPacket>() {

		@Override
		public JobSearchPacket createFromParcel(Parcel source) {
			// The packet is built with the no-arg constructor, so page and limit fall back to 1
			// and 15. The reads must follow writeToParcel's order: six strings, then nature, scale
			// and time.
			JobSearchPacket packet = new JobSearchPacket();
			packet.title = source.readString();
			packet.industry = source.readString();
			packet.skill = source.readString();
			packet.city = source.readString();
			packet.category = source.readString();
			packet.type = source.readString();
			packet.nature = source.readInt();
			packet.scale = source.readInt();
			packet.time = source.readInt();
			return packet;
		}

		@Override
		public JobSearchPacket[] newArray(int size) {
			return null;
		}
	};

	private int limit = 15;

	private int page = 1;
	private String title;
	private String industry;
	private String skill;
	private String city;
	private String category;
	private String type;
	/**
	 * The int filters use -1 for unset. encodeKVs sends them only when they are above zero, so 0
	 * is also treated as unset.
	 */
	private int nature = -1;
	private int scale = -1;
	private int time = -1;

	public JobSearchPacket() {
		super(true, true, 1120, "http://portal.example/api/job/search");
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setNature(int nature) {
		this.nature = nature;
	}

	public String getIndustry() {
		return industry;
	}
	
	public String getSkill() {
		return skill;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getCategory() {
		return category;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getNature() {
		return nature;
	}
	
	public int getScale() {
		return scale;
	}
	
	public int getTime() {
		return time;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public void encodeKVs() {
		// Example: with page 2, city "x" and scale 3 set, the list becomes page=2, limit=15,
		// city=x, scale=3. City goes out under the plain key city, and title under title; the
		// other string filters take a d_ prefix.
		params.add(new BasicNameValuePair("page", ("" + page)));
		params.add(new BasicNameValuePair("limit", ("" + limit)));
		if (null != title)
			params.add(new BasicNameValuePair("title", title));
		if (null != industry)
			params.add(new BasicNameValuePair("d_industry", industry));
		if (null != skill)
			params.add(new BasicNameValuePair("d_skill", skill));
		if (null != city)
			params.add(new BasicNameValuePair("city", city));
		if (null != category)
			params.add(new BasicNameValuePair("d_category", category));
		if (null != type)
			params.add(new BasicNameValuePair("d_type", type));
		if (nature > 0)
			params.add(new BasicNameValuePair("nature", ("" + nature)));
		if (scale > 0)
			params.add(new BasicNameValuePair("scale", ("" + scale)));
		if (time > 0)
			params.add(new BasicNameValuePair("time", ("" + time)));
	}

	/**
	 * Replaces the inherited list outright, so parameters that encodeKVs adds afterwards go into
	 * the caller's list.
	 */
	public void setParams(ArrayList<NameValuePair> params) {
		this.params = params;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The page is not written, so a packet rebuilt from this Parcel starts again at page 1.
		dest.writeString(title);
		dest.writeString(industry);
		dest.writeString(skill);
		dest.writeString(city);
		dest.writeString(category);
		dest.writeString(type);
		dest.writeInt(nature);
		dest.writeInt(scale);
		dest.writeInt(time);
	}
}
