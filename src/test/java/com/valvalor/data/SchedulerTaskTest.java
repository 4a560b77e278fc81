/*
 * Tests for the SchedulerTask singleton, which keeps JSON task strings grouped by line name and
 * task id. The first test covers lookup, alarm search, the display list, update and removal. The
 * second checks that a dumped task comes back under its original line and id only when the asked
 * state matches. It also checks that the restore sends an updateTaskInfo line to the control
 * center named in the task.
 */
package com.valvalor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valvalor.TestDb;
import com.valvalor.base.DeviceState;

import java.net.InetAddress;
import java.net.ServerSocket;

import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;

public class SchedulerTaskTest {
	private final SchedulerTask tasks = SchedulerTask.getInstance();

	@Before
	public void clear() {
		tasks.getDataMap().clear();
	}

	/**
	 * Builds the task JSON by concatenation so that stored strings can be compared exactly. The
	 * robot value fills both robotIP and ip.
	 */
	static String task(String robot, String machine, String state, String cc) {
		return "{\"robotIP\":\"" + robot + "\",\"machineIP\":\"" + machine + "\",\"taskState\":\"" + state
				+ "\",\"ip\":\"" + robot + "\",\"controlCenter\":\"" + cc + "\"}";
	}

	@Test
	public void tasksAreKeptByLine() {
		tasks.addTaskInfo("L1", "1", task("R1", "M1", "STANDBY", ""));
		tasks.addTaskInfo("L1", "2", task("R2", "M2", "ALARMING", ""));
		tasks.addTaskInfo("L2", "3", task("R3", "M3", "STANDBY", ""));

		// For L1 the first task added, id 1, is expected.
		assertEquals(task("R1", "M1", "STANDBY", ""), tasks.getTaskInfoByLineName("L1"));
		assertEquals(task("R2", "M2", "ALARMING", ""), tasks.getAlarmTask());
		// Each entry reads robotIP->machineIP(taskState), in the order the tasks were added across
		// lines.
		assertArrayEquals(new String[] {"R1->M1(STANDBY)", "R2->M2(ALARMING)", "R3->M3(STANDBY)"}, tasks.getTaskShowList());
		tasks.updateTaskInfo("L1", "2", task("R2", "M2", "STANDBY", ""));
		// Updating an id that was never added does not create it, as the null lookup below
		// expects.
		tasks.updateTaskInfo("L1", "9", task("R9", "M9", "STANDBY", ""));
		// Once R2 leaves ALARMING no alarm task remains, and the result is the empty string rather
		// than null.
		assertEquals("", tasks.getAlarmTask());
		assertNull(tasks.getTaskInfo("L1", "9"));
		tasks.removeTaskInfo("L2", "3");
		assertEquals(2, tasks.getTaskCount());
	}

	@Test
	public void dumpRestoresUnderTheSameIdAndInformsControlCenter() throws Exception {
		try (ServerSocket cc = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String info = task("127.0.0.1:6101", "M1", "WORKING", "127.0.0.1:" + cc.getLocalPort());
			tasks.addTaskInfo("TL", "5", info);
			tasks.dumpTaskInfo("TL", "5");
			tasks.getDataMap().clear();

			// The dumped task is WORKING, so restoring with STANDBY loads nothing.
			tasks.restoreTaskInfo("TL", DeviceState.STANDBY, false);
			assertEquals(0, tasks.getTaskCount());

			tasks.restoreTaskInfo("TL", DeviceState.WORKING, true);
			assertEquals(info, tasks.getTaskInfo("TL", "5"));
			assertEquals(1, tasks.getTaskCount());
			JSONObject sent = JSONObject.fromObject(TestDb.firstLine(cc));
			assertEquals("updateTaskInfo", sent.getString("command"));
			assertEquals("127.0.0.1:6101", sent.getString("ip"));
		}
	}
}
