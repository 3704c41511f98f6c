/*
 * Holds FTP connection settings as plain fields: host, port, login name, password and a directory
 * value. UploadManager.upload passes host and port to connect and the two login values to login;
 * port stays 0 until setPort is called.
 */
package net.dravator.temp.upload;

/**
 * FTP连接设置
 */
public class FtpEntity {

	private String ftpCreateNewDir;
	private String ftpUploadIp;
	private int port;
	private String ftpLoginUid;
	private String ftpLoginPwd;

	public String getFtpCreateNewDir() {
		return ftpCreateNewDir;
	}

	public void setFtpCreateNewDir(String ftpCreateNewDir) {
		this.ftpCreateNewDir = ftpCreateNewDir;
	}

	public void setFtpUploadIp(String ftpUploadIp) {
		this.ftpUploadIp = ftpUploadIp;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setFtpLoginUid(String ftpLoginUid) {
		this.ftpLoginUid = ftpLoginUid;
	}

	public void setFtpLoginPwd(String ftpLoginPwd) {
		this.ftpLoginPwd = ftpLoginPwd;
	}

	public String getFtpUploadIp() {
		return ftpUploadIp;
	}

	public int getPort() {
		return port;
	}

	public String getFtpLoginUid() {
		return ftpLoginUid;
	}

	public String getFtpLoginPwd() {
		return ftpLoginPwd;
	}
}
