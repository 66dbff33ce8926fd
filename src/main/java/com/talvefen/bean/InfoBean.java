/*
 * Holds a title, subtitle and content string with plain accessors and no validation; every field
 * is null until set.
 */
package com.talvefen.bean;

/** 信息数据单元 */
public class InfoBean {
	private String title;
	private String subtitle;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
