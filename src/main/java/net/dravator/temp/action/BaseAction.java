/*
 * Base for background requests. execute posts to the main thread, calls onPreExecute, starts a
 * thread running the subclass's doInbackground, then posts onPostExecute back to the main thread.
 * Subclasses store their result with update, and listeners read it with getData inside
 * onPostExecute. currentPage supports paging through getCurrentPage and hasNextPage.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 异步任务：onPreExecute在UI线程，doInbackground在工作线程，onPostExecute再回到UI线程
 */
public abstract class BaseAction {

	/** 每页条数 */
	public static final int PAGE_SIZE = 15;

	protected Context context;
	private TaskListener taskListener;
	/**
	 * Written on the worker thread and read on the main thread after the post. It is never
	 * cleared, so a run that skips update leaves the previous result in place.
	 */
	private Object data;
	private int currentPage = 1;

	public BaseAction(Context context) {
		this.context = context;
	}

	public void setTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	/**
	 * @param isRefresh true 加载第一页，false 加载下一页
	 */
	public void execute(boolean isRefresh) {
		// Changed before the task starts: true then false, false, true gives pages 1, 2, 3, 1.
		currentPage = isRefresh ? 1 : currentPage + 1;
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (taskListener != null) {
					taskListener.onPreExecute();
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						doInbackground();
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (taskListener != null) {
									taskListener.onPostExecute();
								}
							}
						});
					}
				}, "BaseAction").start();
			}
		});
	}

	protected abstract void doInbackground();

	protected void update(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	protected int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 本页条数满一页时才有下一页
	 */
	public boolean hasNextPage(int pageItemCount) {
		// 15 items gives true and 14 gives false, so a final page with exactly 15 items still
		// reports a next page.
		return pageItemCount >= PAGE_SIZE;
	}

	public interface TaskListener {
		void onPreExecute();

		void onPostExecute();
	}
}
