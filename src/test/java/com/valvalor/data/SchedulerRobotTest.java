/*
 * Tests for the SchedulerRobot singleton store, which keeps a map of item values for each robot
 * under a string key. Each test starts from an empty map and builds robots with the robot helper.
 * The tests check slot queries, filtering by line and state, and the dump and restore round trip.
 * Restoring is expected to send an updateRobotInfo line to the control center address stored in
 * the record.
 */
package com.valvalor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valvalor.TestDb;
import com.valvalor.base.DeviceState;
import com.valvalor.base.SchedulerDataItems;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;

import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;

public class SchedulerRobotTest {
	private final SchedulerRobot robots = SchedulerRobot.getInstance();

	/**
	 * The store is one shared instance, so it is emptied before each test to keep robots from an
	 * earlier test out of rows and counts.
	 */
	@Before
	public void clear() {
		robots.getDataMap().clear();
	}

	private void robot(String key, String line, DeviceState state) {
		robots.setData(key, SchedulerDataItems.LINENAME, line);
		robots.setData(key, SchedulerDataItems.IP, key);
		robots.setData(key, SchedulerDataItems.STATE, state);
		robots.setData(key, SchedulerDataItems.CAPACITY, "4");
	}

	@Test
	public void emptySlotsAreThoseHoldingEmptyText() {
		robot("R1", "L1", DeviceState.STANDBY);
		robots.setData("R1", SchedulerDataItems.SLOT1, "WP01");
		// SLOT3 is never set, so the expected result {"2", "4"} shows that only slots holding the
		// empty string count as empty, not unset ones.
		robots.setData("R1", SchedulerDataItems.SLOT2, "");
		robots.setData("R1", SchedulerDataItems.SLOT4, "");

		// The capacity was stored as the string "4" but is read back as the int 4.
		assertEquals(4, robots.getTrayCapacity("R1"));
		assertEquals("WP01", robots.getSlotVal("R1", 1));
		assertArrayEquals(new String[] {"2", "4"}, robots.getEmptySlots("R1"));
		// An unknown robot yields null rather than an empty array.
		assertNull(robots.getEmptySlots("nobody"));
	}

	@Test
	public void tableAndCountsFilterByLineAndState() {
		robot("R1", "L1", DeviceState.STANDBY);
		robot("R2", "L1", DeviceState.ALARMING);
		robot("R3", "L2", DeviceState.STANDBY);

		// Line L1 with the "Alarm" filter leaves only R2, whose key sits in column 3. The row
		// after the last match holds null cells.
		Object[][] rows = robots.getTableData("L1", "Alarm");
		assertEquals("R2", rows[0][3]);
		assertNull(rows[1][0]);
		// With line "All", Standby matches R1 and R3 in insertion order, so R3 is the second row.
		assertEquals("R3", robots.getTableData("All", "Standby")[1][3]);
		assertEquals(1, robots.getStatisticData("L1").get(SchedulerDataItems.QTYALARM));
		assertEquals(2, robots.getStatisticData("All").get(SchedulerDataItems.QTYSTANDBY));

		LinkedHashMap<String, LinkedHashMap<SchedulerDataItems, Object>> free = new LinkedHashMap<>();
		// The method fills the caller's map instead of returning one. On L1 only the STANDBY robot
		// R1 is expected, since R2 is ALARMING.
		robots.getRobotList("L1", free);
		assertArrayEquals(new Object[] {"R1"}, free.keySet().toArray());
		robots.setRobotState("R1", DeviceState.WORKING);
		assertEquals(DeviceState.WORKING, robots.getRobotState("R1"));
	}

	@Test
	public void dumpRestoresOnlyTheAskedStateAndInformsControlCenter() throws Exception {
		// A loopback server on a free port plays the control center. A backlog of 1 is enough
		// because one connection is expected.
		try (ServerSocket cc = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			robot("127.0.0.1:6101", "L1", DeviceState.STANDBY);
			robots.setData("127.0.0.1:6101", SchedulerDataItems.SLOT9, "WP09");
			robots.setData("127.0.0.1:6101", SchedulerDataItems.CONTROLCENTER, "127.0.0.1:" + cc.getLocalPort());
			robots.dumpRobotInfo("127.0.0.1:6101");
			// Clearing memory after the dump means the restore below can only read the record back
			// from the dump.
			robots.getDataMap().clear();

			// The dump holds STANDBY, so restoring with WORKING and false brings nothing back.
			robots.restoreRobotInfo("127.0.0.1:6101", DeviceState.WORKING, false);
			assertNull(robots.getData("127.0.0.1:6101"));

			// A null state with true restores the record whatever its state. The restored slot9
			// value is expected both in the store and in the JSON line received on cc.
			robots.restoreRobotInfo("127.0.0.1:6101", null, true);
			assertEquals(DeviceState.STANDBY, robots.getRobotState("127.0.0.1:6101"));
			assertEquals("WP09", robots.getSlotVal("127.0.0.1:6101", 9));
			JSONObject sent = JSONObject.fromObject(TestDb.firstLine(cc));
			assertEquals("updateRobotInfo", sent.getString("command"));
			assertEquals("WP09", sent.getJSONObject("data").getString("slot9"));

			// The restored record has no control center, so its next dump holds "null": nobody to inform.
			robots.dumpRobotInfo("127.0.0.1:6101");
			robots.restoreRobotInfo("127.0.0.1:6101", null, true);
		}
	}
}
