/*
 * Appends timestamped text lines to log files in a Log folder under the working directory, with
 * one file per log kind, most of them one per day. Two static flags gate the writes: logEnabled
 * gates every write method except debugLog, and debugLogEnabled gates debugLog alone. Each write
 * method gets the folder from getLogFolder, which creates it if needed, then prefixes the content
 * with the date-time, separator and epoch millis. It then opens the file, appends the line and
 * closes it within the same call. clearLog deletes files in that folder that are more than 90
 * whole days old.
 */
package com.valvalor.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 日志公共类
 */
public class LogUtils {
	/**
	 * Joins the three fields of every written line in this order: formatted time, epoch millis,
	 * then the caller's content.
	 */
	public final static String separator = "@";
	private static boolean logEnabled = true;        //是否开启日志
	private static boolean debugLogEnabled = false;  //是否开启调试日志

	/**
	 * The result of mkdirs is not checked, so if the folder cannot be created, the write methods
	 * later fail to open their file and return false.
	 */
	private static String getLogFolder() {
		String logFolder = System.getProperty("user.dir") + File.separator + "Log";
		File folder = new File(logFolder);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return logFolder;
	}

	/**
	 * 获取日志文件名
	 */
	public static String getOperationLogFileName(String machineIP, String machineModel) {
		// Produces a name of the form yyyyMMdd_IP_model.log, meant to be passed to operationLog as
		// fileName so operation logs also roll daily.
		String logFile = TimeUtils.getCurrentDate("yyyyMMdd") + "_" + machineIP + "_" + machineModel + ".log";
		return logFile;
	}

	public static boolean getEnabledFlag() {
		return logEnabled;
	}

	public static void setEnabledFlag(boolean enabled) {
		logEnabled = enabled;
	}

	public static boolean getDebugLogFlag() {
		return debugLogEnabled;
	}

	public static void setDebugLogFlag(boolean enabled) {
		debugLogEnabled = enabled;
	}

	public static void clearLog() {
		File temp = null;
		String logFolder = LogUtils.getLogFolder();
		String[] fileList = new File(logFolder).list();
		double diffTime = 0;
		if (fileList.length > 0) {
			for (int i = 0; i < fileList.length; i++) {
				temp = new File(logFolder + File.separator + fileList[i]);
				if (temp.isFile()) {
					// Integer division on longs truncates the age to whole days, so a file 90.9
					// days old counts as 90 and is kept; deletion starts at 91 full days.
					diffTime = ((System.currentTimeMillis() - temp.lastModified()) / 1000 / 3600) / 24;
					if (diffTime > 90) temp.delete(); //删除三个月前的日志
				}
			}
		}
	}

	/**
	 * 将运行日志记录到文件
	 *
	 * @param fileName
	 * @param logContent
	 * @return
	 */
	public static boolean operationLog(String fileName, String logContent) {
		boolean ok = true;
		// When disabled, this returns false without touching the disk, so callers cannot tell a
		// disabled log from a file that failed to open.
		if (!logEnabled) return logEnabled;

		String localPath = LogUtils.getLogFolder() + File.separator + fileName;
		File file = new File(localPath);
		try {
			logContent = TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss") + separator + System.currentTimeMillis() + separator + logContent;
			// The true flag opens the file in append mode, so lines written earlier that day are
			// kept, and the stream is closed before returning.
			PrintStream ps = new PrintStream(new FileOutputStream(file, true));
			ps.append(logContent);
			ps.println();
			ps.close();
		} catch (FileNotFoundException e) {
			// Only a failed open is reported here, because PrintStream records write errors
			// internally instead of throwing them.
			ok = false;
		}
		return ok;
	}

	/**
	 * 将错误日志记录到文件
	 *
	 * @param logContent
	 * @return
	 */
	public static boolean errorLog(String logContent) {
		boolean ok = true;
		if (!logEnabled) return logEnabled;

		//按天生成日志文件
		String localPath = LogUtils.getLogFolder() + File.separator + "Error_" + TimeUtils.getCurrentDate("yyyyMMdd") + ".log";
		File file = new File(localPath);
		try {
			logContent = TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss") + separator + System.currentTimeMillis() + separator + logContent;
			PrintStream ps = new PrintStream(new FileOutputStream(file, true));
			ps.append(logContent);
			ps.println();
			ps.close();
		} catch (FileNotFoundException e) {
			ok = false;
		}
		return ok;
	}


	/**
	 * 将Socket通信日志记录到文件
	 *
	 * @param logContent
	 * @return
	 */
	public static boolean socketLog(String logContent) {
		boolean ok = true;
		if (!logEnabled) return logEnabled;

		// One socket log file per day, shared by all callers.
		String localPath = LogUtils.getLogFolder() + File.separator + "Socket_" + TimeUtils.getCurrentDate("yyyyMMdd") + ".log";
		File file = new File(localPath);
		try {
			logContent = TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss") + separator + System.currentTimeMillis() + separator + logContent;
			PrintStream ps = new PrintStream(new FileOutputStream(file, true));
			ps.append(logContent);
			ps.println();
			ps.close();
		} catch (FileNotFoundException e) {
			ok = false;
		}
		return ok;
	}
	/**
	 * 将调试日志记录到文件
	 *
	 * @param logContent
	 * @return
	 */
	public static boolean debugLog(String fileNamePrefix, String logContent) {
		boolean ok = true;
		// Gated only by debugLogEnabled, so debug lines are written even when logEnabled is false.
		if (!debugLogEnabled) return debugLogEnabled;

		// The prefix is joined directly to the date, so a prefix of Trace_ gives
		// Trace_yyyyMMdd.log.
		String localPath = LogUtils.getLogFolder() + File.separator + fileNamePrefix + TimeUtils.getCurrentDate("yyyyMMdd") + ".log";
		File file = new File(localPath);
		try {
			logContent = TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss") + separator + System.currentTimeMillis() + separator + logContent;
			PrintStream ps = new PrintStream(new FileOutputStream(file, true));
			ps.append(logContent);
			ps.println();
			ps.close();
		} catch (FileNotFoundException e) {
			ok = false;
		}
		return ok;
	}


	/**
	 * 将给机器下发的指令记录到文件
	 *
	 * @param logContent
	 * @return
	 */
	public static boolean commandLog(String deviceID, String logContent) {
		boolean ok = true;
		if (!logEnabled) return logEnabled;

		// Command logs are split per device and per day by putting deviceID into the file name.
		String localPath = LogUtils.getLogFolder() + File.separator + "Command_" + deviceID + "_" + TimeUtils.getCurrentDate("yyyyMMdd") + ".log";
		File file = new File(localPath);
		try {
			logContent = TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss") + separator + System.currentTimeMillis() + separator + logContent;
			PrintStream ps = new PrintStream(new FileOutputStream(file, true));
			ps.append(logContent);
			ps.println();
			ps.close();
		} catch (FileNotFoundException e) {
			ok = false;
		}
		return ok;
	}
}
