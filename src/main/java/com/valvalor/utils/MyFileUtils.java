package com.valvalor.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/**
 * 文件处理类
 */
public class MyFileUtils {

	private MyFileUtils() {
	}

	/**
	 * Makes the folder with its parents; true when it exists afterwards.
	 */
	public static boolean makeFolder(String path) {
		File folder = new File(path);
		return folder.mkdirs() || folder.isDirectory();
	}

	/**
	 * Writes the text as UTF-8 in place of the file; a failure goes to the error log.
	 */
	public static void saveToFile(String content, String path) {
		try {
			FileUtils.writeStringToFile(new File(path), content, "UTF-8");
		} catch (IOException e) {
			LogUtils.errorLog("saveToFile " + path + ": " + e);
		}
	}

	/**
	 * Days since the file was last changed (12 hours is 0.5).
	 */
	public static double getFilePassedDays(String path) {
		return (System.currentTimeMillis() - new File(path).lastModified()) / (24 * 3600 * 1000.0);
	}

	/**
	 * Full paths of the files in dir whose names start with prefix; null when there are none.
	 */
	public static String[] getFileList(String dir, String prefix) {
		ArrayList<String> paths = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().startsWith(prefix)) paths.add(file.getPath());
			}
		}
		return paths.isEmpty() ? null : paths.toArray(new String[0]);
	}
}
