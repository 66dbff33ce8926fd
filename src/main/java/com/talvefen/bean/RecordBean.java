/*
 * Holds a record's name, remark and count; count has a setter only, and all fields start as null
 * or zero.
 */
package com.talvefen.bean;

/** 记录项数据单元  */
public class RecordBean {
	private String name;
	private String remark;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
