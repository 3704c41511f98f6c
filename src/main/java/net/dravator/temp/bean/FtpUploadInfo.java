/*
 * Holds the upload server's id, path, address, port and credentials as they arrive in FtpAction's
 * reply. There are no setters, so only parsing fills these fields.
 */
package net.dravator.temp.bean;

/**
 * FTP上传服务器信息（各项均为DES加密文本）
 */
public class FtpUploadInfo {

	private String id;
	private String path;
	private String ip;
	private String port;
	private String userName;
	private String userPwd;

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}
}
