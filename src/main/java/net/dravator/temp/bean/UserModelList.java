/*
 * Reply holding a status, a message and a user; UpdateAccountActivity checks its status for
 * "2002".
 */
package net.dravator.temp.bean;

public class UserModelList {

	private String status;
	private String msg;
	private UserModel data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public UserModel getData() {
		return data;
	}
}
