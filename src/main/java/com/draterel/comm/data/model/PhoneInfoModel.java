/*
 * Holds device and client details for one phone, including a client type byte whose named values
 * are the two constants declared here.
 */
package com.draterel.comm.data.model;

public class PhoneInfoModel {
	/**
	 * clientType defaults to 0, which matches neither constant, so an unset model can be told
	 * apart from one marked as coach or student.
	 */
	public static final byte CLIENT_TYPE_COACH=1;
	public static final byte CLIENT_TYPE_STUDENT=2;
	
    private String v;
    private String MType;
    private int w;
    private int h;
    private String MID;
    private byte clientType;
    
    public String getMID() {
		return MID;
	}
	public void setMID(String mID) {
		MID = mID;
	}
	public String getV() {
		return v;
	}
	public void setV(String v) {
		this.v = v;
	}
	public String getMType() {
		return MType;
	}
	public void setMType(String mType) {
		MType = mType;
	}
	public int getW() {
		return w;
	}
	public void setW(int w) {
		this.w = w;
	}
	public int getH() {
		return h;
	}
	public void setH(int h) {
		this.h = h;
	}
	public byte getClientType() {
		return clientType;
	}
	public void setClientType(byte clientType) {
		this.clientType = clientType;
	}
}
