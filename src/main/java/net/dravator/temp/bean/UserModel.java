/*
 * The logged-in user held by UIApplication. The user id, name, level and avatar URL can be read,
 * while email can only be set. UpdateAccountActivity changes userName in place after a nickname
 * edit.
 */
package net.dravator.temp.bean;

/**
 * 登录用户：level 2 为第三方登录
 */
public class UserModel {

	private int userId;
	private String userName;
	private String email;
	private int level;
	private String imgUrl;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
