/*
 * Pairs a local file with its target path on the FTP server; UploadManager.upload opens the first
 * and stores to the second.
 */
package net.dravator.temp.upload;

public class UploadFileEntity {

	private String localFilePath;
	private String remoteFilePath;

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getRemoteFilePath() {
		return remoteFilePath;
	}

	public void setRemoteFilePath(String remoteFilePath) {
		this.remoteFilePath = remoteFilePath;
	}
}
