/*
 * Tests for LogUtils, which appends entries to dated files in the Log directory under the working
 * directory. They check the line layout and that the enabled flag stops writing while the debug
 * flag lets debug logs through. They also check that clearLog removes files by age.
 */
package com.valvalor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

public class LogUtilsTest {
	private final File logDir = new File(System.getProperty("user.dir"), "Log");

	@After
	public void enable() {
		LogUtils.setEnabledFlag(true);
		LogUtils.setDebugLogFlag(false);
	}

	@Test
	public void appendsOneLinePerEntryToTheDaysFile() throws Exception {
		File file = new File(logDir, "Command_T1_" + TimeUtils.getCurrentDate("yyyyMMdd") + ".log");
		// Deleting first leaves the file holding only this test's two lines.
		file.delete();

		assertTrue(LogUtils.commandLog("T1", "first"));
		assertTrue(LogUtils.commandLog("T1", "second@part"));

		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(2, lines.size());
		// Each line splits into a timestamp starting with the date, epoch milliseconds and the
		// message. The limit of 3 keeps the message whole even if it contains the separator.
		String[] parts = lines.get(1).split(LogUtils.separator, 3);
		assertEquals(TimeUtils.getCurrentDate("yyyy-MM-dd"), parts[0].substring(0, 10));
		assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(parts[1])) < 60000);
		assertEquals("second@part", parts[2]);
	}

	@Test
	public void writesNothingWhileFlagIsOff() {
		File file = new File(logDir, "Error_" + TimeUtils.getCurrentDate("yyyyMMdd") + ".log");
		file.delete();
		LogUtils.setEnabledFlag(false);

		assertFalse(LogUtils.errorLog("lost"));
		assertFalse(LogUtils.debugLog("Debug_", "lost"));
		assertFalse(file.exists());

		// The debug flag lets debugLog write even while the enabled flag is off.
		LogUtils.setDebugLogFlag(true);
		assertTrue(LogUtils.debugLog("Debug_", "kept"));
	}

	@Test
	public void clearLogRemovesFilesOverNinetyDaysOld() throws Exception {
		File old = new File(logDir, "old_test.log"), recent = new File(logDir, "recent_test.log");
		FileUtils.writeStringToFile(old, "x", "UTF-8");
		FileUtils.writeStringToFile(recent, "x", "UTF-8");
		// Ages of 92 and 80 days fall either side of the cutoff this test checks.
		old.setLastModified(System.currentTimeMillis() - 92L * 24 * 3600 * 1000);
		recent.setLastModified(System.currentTimeMillis() - 80L * 24 * 3600 * 1000);

		LogUtils.clearLog();

		assertFalse(old.exists());
		assertTrue(recent.exists());
		recent.delete();
	}
}
