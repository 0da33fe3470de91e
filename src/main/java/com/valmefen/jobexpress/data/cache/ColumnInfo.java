/*
 * Serializable record for one column (service menu entry) with its display data, the latest
 * message text and time, and an optional unread count. Identity is the id alone, so lists can find
 * or remove an entry by id regardless of its other fields.
 */
package com.valmefen.jobexpress.data.cache;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 栏目（服务菜单）信息
 */
public class ColumnInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String category;
	private String order;
	/** 0 本地模版, 1 web */
	private int type;
	private String value;
	private String url;
	private String msg_type;
	/**
	 * Transient, so an object read back from a serialized cache has a null bitmap until one is set
	 * again.
	 */
	private transient Bitmap bitmap;
	private String firstData;
	private String dateline;
	/** 消息条数，null 表示无 */
	private Integer count;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getOrder() { return order; }
	public void setOrder(String order) { this.order = order; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getMsg_type() { return msg_type; }
	public void setMsg_type(String msg_type) { this.msg_type = msg_type; }
	public Bitmap getBitmap() { return bitmap; }
	public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
	public String getFirstData() { return firstData; }
	public void setFirstData(String firstData) { this.firstData = firstData; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public Integer getCount() { return count; }
	public void setCount(Integer count) { this.count = count; }

	/** 同一栏目以id区分（MyApplication.addGlobeMenu 用 removeAll 替换） */
	@Override
	public boolean equals(Object o) {
		// Compares only id: two entries with id 5 but different names are equal, and hashCode
		// returns the id to stay consistent with this.
		return o instanceof ColumnInfo && ((ColumnInfo) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
