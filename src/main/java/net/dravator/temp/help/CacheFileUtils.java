/*
 * Deletes the contents of a cache directory tree and reads or writes whole files as UTF-8 text,
 * swallowing errors.
 */
package net.dravator.temp.help;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CacheFileUtils {

	/**
	 * 删除目录下的缓存文件
	 */
	public static void ClearCache(String dir) {
		File[] files = new File(dir).listFiles();
		// listFiles gives null for a missing path or a non-directory, in which case nothing is
		// deleted.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// A subdirectory is emptied first because File.delete only removes empty
				// directories. The directory passed in by the caller is itself kept.
				ClearCache(file.getAbsolutePath());
			}
			file.delete();
		}
	}

	/**
	 * @return 文件内容，没有时为""
	 */
	public static String read(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// A missing or unreadable file returns "", just like an empty file, so callers cannot
			// tell them apart.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void write(File file, String text) {
		try {
			// Overwrites any existing content; a failure is only printed.
			FileOutputStream out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
