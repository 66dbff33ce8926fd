/*
 * Holds one device fault record as filled by FaultMessageApi.getDeviceFaults.
 */
package com.talvefen.bean;

/** 电器故障info部分数据单元 */
public class DeviceFaultInfoBean {
	private int id;
	private String deviceId;
	private String faultNo;
	private String createTime;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFaultNo() {
		return faultNo;
	}
	public void setFaultNo(String faultNo) {
		this.faultNo = faultNo;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * Includes deviceId, which this class otherwise exposes only through its setter, so this
	 * string is the one place it can be read back.
	 */
	@Override
	public String toString() {
		return "DeviceFaultInfoBean [id=" + id + ", deviceId=" + deviceId
				+ ", faultNo=" + faultNo + ", createTime=" + createTime + "]";
	}
	
}
