/*
 * Holds an item's name, count, remark and code; only name and code have getters, and no setter
 * checks its value.
 */
package com.talvefen.bean;

/** 物品项数据单元 */
public class ItemBean {
	private String name;
	private int count;
	private String remark;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
