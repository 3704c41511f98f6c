/*
 * Each addUploadTask starts a new thread that calls UploadManager.upload, then posts to a
 * main-looper handler. The posted runnable updates the pending and finished counters and passes
 * the finished count to the listener. The counters change only in those runnables and in
 * addUploadTask, and a failed upload is counted like a successful one.
 */
package net.dravator.temp.upload.pool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;

/**
 * 在工作线程中通过FTP上传文件，每完成一个（成功或失败）在UI线程回调已完成的数量
 */
public class UploadThreadManager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private UploadCountListener uploadCountListener;
	private int pending = 0;
	private int finished = 0;

	/**
	 * 一批任务全部完成后，新加入的任务重新计数
	 */
	public void addUploadTask(final UploadFileEntity file, Context context, final FtpEntity ftp) {
		// The count resets only when nothing is pending. Three tasks report 1, 2 and 3, and a task
		// added afterwards reports 1; a task added while one is still running continues the count.
		if (pending == 0) {
			finished = 0;
		}
		pending++;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					UploadManager.upload(file, ftp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						pending--;
						finished++;
						if (uploadCountListener != null) {
							uploadCountListener.count(finished);
						}
					}
				});
			}
		}, "UploadThread").start();
	}

	public void setUploadCountListener(UploadCountListener uploadCountListener) {
		this.uploadCountListener = uploadCountListener;
	}

	public interface UploadCountListener {
		void count(int size);
	}
}
