/*
 * Builds unique remote paths and sends one file per FTP session with Apache Commons Net.
 * getFtpRemotePath produces the kind of path that upload stores to, and upload creates each
 * directory on the way first.
 */
package net.dravator.temp.upload;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class UploadManager {

	/**
	 * 远程路径：基础目录/日期/唯一文件名（保留扩展名）
	 */
	public static String getFtpRemotePath(String localPath, String ftpBaseDir) {
		int dot = localPath.lastIndexOf('.');
		// The dot counts only when it comes after the last slash: /sdcard/p.jpg keeps .jpg, while
		// /sdcard/a.b/photo gets no extension.
		String ext = dot > localPath.lastIndexOf('/') ? localPath.substring(dot) : "";
		return ftpBaseDir + "/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "/"
				+ UUID.randomUUID().toString().replace("-", "") + ext;
	}

	/**
	 * 通过FTP上传一个文件，逐级创建目录
	 */
	public static void upload(UploadFileEntity file, FtpEntity ftp) throws Exception {
		FTPClient client = new FTPClient();
		client.connect(ftp.getFtpUploadIp(), ftp.getPort());
		try {
			if (!client.login(ftp.getFtpLoginUid(), ftp.getFtpLoginPwd())) {
				throw new IOException("FTP login refused");
			}
			// In passive mode the client opens the data connection, and binary type keeps image
			// bytes unchanged in transfer.
			client.enterLocalPassiveMode();
			client.setFileType(FTP.BINARY_FILE_TYPE);
			String remote = file.getRemoteFilePath();
			String dir = "";
			// Each directory prefix is created in turn, for a/b/c.jpg first /a then /a/b; empty
			// parts are skipped and makeDirectory's result is ignored, so existing folders do not
			// stop the store.
			for (String part : remote.substring(0, remote.lastIndexOf('/')).split("/")) {
				if (part.length() > 0) {
					dir += "/" + part;
					client.makeDirectory(dir);
				}
			}
			InputStream in = new FileInputStream(file.getLocalFilePath());
			try {
				if (!client.storeFile(remote, in)) {
					throw new IOException("FTP store refused: " + client.getReplyString());
				}
			} finally {
				in.close();
			}
			client.logout();
		} finally {
			client.disconnect();
		}
	}
}
