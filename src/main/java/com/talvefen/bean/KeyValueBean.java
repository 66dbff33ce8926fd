/*
 * Holds one key-value string pair; only the value has a getter.
 */
package com.talvefen.bean;

/** 字典项数据单元 */
public class KeyValueBean {
	private String key;
	private String value;

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
