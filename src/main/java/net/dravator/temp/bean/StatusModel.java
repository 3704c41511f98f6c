/*
 * Generic reply status with a message; UserAction parses every account reply into this type.
 */
package net.dravator.temp.bean;

/**
 * 接口返回状态：2002 成功，data 为提示文字
 */
public class StatusModel {

	private String status;
	private String msg;
	private String data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}
