/*
 * Tests the SchedulerMachine store through its public methods. It covers free workzones worked out
 * from slot values, table rows and state counts filtered by line and state, and the free-machine
 * list. It also covers a dump and restore that sends the record to a control center listening on a
 * local socket. Every test uses the one singleton.
 */
package com.valvalor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvalor.TestDb;
import com.valvalor.base.DeviceState;
import com.valvalor.base.SchedulerDataItems;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;

import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;

public class SchedulerMachineTest {
	private final SchedulerMachine machines = SchedulerMachine.getInstance();

	@Before
	public void clear() {
		// The singleton outlives each test; without this, machines from one test would show up in
		// the next one's tables and counts.
		machines.getDataMap().clear();
	}

	private void machine(String key, String line, DeviceState state) {
		machines.setData(key, SchedulerDataItems.LINENAME, line);
		// The IP item is set equal to the key, so the key text is what the table assertions look
		// for.
		machines.setData(key, SchedulerDataItems.IP, key);
		machines.setData(key, SchedulerDataItems.STATE, state);
		// The count is stored as text, yet getWorkzonesQty returns it as the number 3.
		machines.setData(key, SchedulerDataItems.WKZONEQTY, "3");
	}

	@Test
	public void emptyWorkzonesAreThoseWithoutWorkpiece() {
		machine("M1", "L1", DeviceState.STANDBY);
		machines.setData("M1", SchedulerDataItems.SLOT1, "WP01");
		machines.setData("M1", SchedulerDataItems.SLOT2, "");

		assertEquals(3, machines.getWorkzonesQty("M1"));
		// Slot 2 holds an empty string and slot 3 is never set; both count as free, giving 2 and
		// 3.
		assertArrayEquals(new String[] {"2", "3"}, machines.getEmptyWorkzones("M1"));
		machines.setData("M1", SchedulerDataItems.SLOT2, "WP02");
		machines.setData("M1", SchedulerDataItems.SLOT3, "WP03");
		// With all three slots filled, the result is null, not an empty array.
		assertNull(machines.getEmptyWorkzones("M1"));
	}

	@Test
	public void tableAndCountsFilterByLineAndState() {
		machine("M1", "L1", DeviceState.STANDBY);
		machine("M2", "L1", DeviceState.WORKING);
		machine("M3", "L2", DeviceState.STANDBY);
		machine("M4", "L1", DeviceState.FINISH);

		Object[][] rows = machines.getTableData("L1", "Standby");
		assertEquals("M1", rows[0][3]);
		// Only M1 matches L1 and Standby, yet a second row exists with a null first cell.
		assertNull(rows[1][0]);
		assertEquals("M3", machines.getTableData("All", "Standby")[1][3]);
		assertEquals(3, machines.getTableData("L1", "All")[2][0]);
		LinkedHashMap<SchedulerDataItems, Object> counts = machines.getStatisticData("L1");
		assertEquals(1, counts.get(SchedulerDataItems.QTYSTANDBY));
		assertEquals(1, counts.get(SchedulerDataItems.QTYWORKING));
		assertEquals(2, machines.getStatisticData("All").get(SchedulerDataItems.QTYSTANDBY));

		LinkedHashMap<String, LinkedHashMap<SchedulerDataItems, Object>> free = new LinkedHashMap<>();
		// The map passed in is filled: M1 in STANDBY and M4 in FINISH go in, M2 in WORKING does
		// not, and M3 is on L2.
		machines.getMachineList("L1", free);
		assertArrayEquals(new Object[] {"M1", "M4"}, free.keySet().toArray());
		machines.setMachineState("M2", DeviceState.ALARMING);
		assertEquals(DeviceState.ALARMING, machines.getMachineState("M2"));
		// An unknown key reads as SHUTDOWN rather than null.
		assertEquals(DeviceState.SHUTDOWN, machines.getMachineState("nobody"));
	}

	@Test
	public void dumpRestoresOnlyTheAskedStateAndInformsControlCenter() throws Exception {
		// Port 0 lets the system pick a free port, and the loopback address keeps the listener
		// local.
		try (ServerSocket cc = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			machine("127.0.0.1:6001", "L1", DeviceState.WORKING);
			machines.setData("127.0.0.1:6001", SchedulerDataItems.SLOT1, "WP01");
			machines.setData("127.0.0.1:6001", SchedulerDataItems.CONTROLCENTER, "127.0.0.1:" + cc.getLocalPort());
			machines.dumpMachineInfo("127.0.0.1:6001");
			machines.getDataMap().clear();

			// The dump holds WORKING, so asking for STANDBY restores nothing.
			machines.restoreMachineInfo("127.0.0.1:6001", DeviceState.STANDBY, false);
			assertNull(machines.getData("127.0.0.1:6001"));

			machines.restoreMachineInfo("127.0.0.1:6001", DeviceState.WORKING, true);
			assertEquals(DeviceState.WORKING, machines.getMachineState("127.0.0.1:6001"));
			assertEquals("WP01", machines.getItemVal("127.0.0.1:6001", SchedulerDataItems.SLOT1));
			// The line sent while restoring waits in the socket's queue until firstLine accepts it
			// here.
			JSONObject sent = JSONObject.fromObject(TestDb.firstLine(cc));
			assertEquals("updateMachineInfo", sent.getString("command"));
			assertEquals("127.0.0.1:6001", sent.getString("ip"));
			assertTrue(sent.getString("data").contains("\"slot1\":\"WP01\""));

			// The restored record has no control center, so its next dump holds "null": nobody to inform.
			machines.dumpMachineInfo("127.0.0.1:6001");
			machines.restoreMachineInfo("127.0.0.1:6001", null, true);
		}
	}
}
