/*
 * Holds one system message as filled by FaultMessageApi.getSystemMessages from its id, message and
 * create_time fields.
 */
package com.talvefen.bean;

/** 系统消息 数据单元 */
public class SystemInfoBean {
	/*系统消息 id*/
	private int id;
	/*系统信息*/
	private String message;
	/*消息生产时间*/
	private String createTime;
	
	public String getMessage() {
		return message;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Reports id too, which has no getter, so this string is the one way to read it back.
	 */
	@Override
	public String toString() {
		return "SystemInfoBean [id=" + id + ", message=" + message
				+ ", createTime=" + createTime + "]";
	}
	
	
}
