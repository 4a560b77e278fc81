/*
 * Tests for the DataUtils loaders, which read configuration tables into singleton stores. Each
 * test empties the tables and stores, inserts rows through TestDb, runs a loader and inspects the
 * store. The cases cover drivers and ports, machining specs whose steps stop at the first missing
 * one, and racks split by kind. They also cover workpiece data taken from the mescode prefix and
 * its spec, and one error log line for each table that fails to load.
 */
package com.valvalor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valvalor.TestDb;
import com.valvalor.base.DeviceState;
import com.valvalor.base.DriverItems;
import com.valvalor.base.RackItems;
import com.valvalor.base.SchedulerItems;
import com.valvalor.base.SpecItems;
import com.valvalor.base.WorkpieceItems;
import com.valvalor.data.CncDriver;
import com.valvalor.data.MachiningSpec;
import com.valvalor.data.Mescode;
import com.valvalor.data.RackMaterial;
import com.valvalor.data.RackProduct;
import com.valvalor.data.RobotDriver;
import com.valvalor.data.ScannerDriver;
import com.valvalor.data.SchedulerCfg;
import com.valvalor.data.WorkpieceData;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.junit.Before;
import org.junit.Test;

public class DataUtilsTest {
	/**
	 * Seven parameters: the id, then a name and surface for each of three processes. Program
	 * O1000, model M1 and time 30 are fixed for process 1 only.
	 */
	private static final String SPEC = "INSERT INTO CNCMachiningSpec (id, proc1_name, proc1_program, proc1_ncmodel, proc1_simtime, proc1_surface,"
			+ " proc2_name, proc2_surface, proc3_name, proc3_surface) VALUES (?, ?, 'O1000', 'M1', 30, ?, ?, ?, ?, ?)";

	@Before
	public void clear() throws Exception {
		TestDb.clearTables();
		MachiningSpec.getInstance().getDataMap().clear();
		Mescode.getInstance().getDataMap().clear();
		RackMaterial.getInstance().getDataMap().clear();
		RackProduct.getInstance().getDataMap().clear();
		SchedulerCfg.getInstance().getDataMap().clear();
	}

	@Test
	public void loadsDriversAndPortsFromTables() throws Exception {
		// The last column is the command end character. The values "#", ";" and a newline are
		// expected to be read back unchanged.
		TestDb.exec("INSERT INTO CNCModels VALUES (?, ?, ?, ?)", "VMC850", "FanucDriver", "MILLING", "#");
		TestDb.exec("INSERT INTO CNCRobots VALUES (?, ?, ?)", "AGV1", "AgvDriver", ";");
		TestDb.exec("INSERT INTO CNCScanners VALUES (?, ?, ?)", "SC1", "ScanDriver", "\n");
		// getAllPorts is expected as 7001 through 7006, which is not the column order. PORTROBOT
		// and PORTTASKUPDATE are taken from the fourth and seventh columns.
		TestDb.exec("INSERT INTO CNCScheduler VALUES (?, ?, ?, ?, ?, ?, ?)", "127.0.0.1", "7001", "7003", "7002", "7004", "7006", "7005");

		DataUtils.getDeviceDriver();
		DataUtils.getSchedulerConfig();

		assertEquals("MILLING", CncDriver.getInstance().getItemVal("VMC850", DriverItems.PROCESS));
		assertEquals("#", CncDriver.getInstance().getItemVal("VMC850", DriverItems.CMDENDCHR));
		assertEquals("AgvDriver", RobotDriver.getInstance().getItemVal("AGV1", DriverItems.DRIVER));
		assertEquals("\n", ScannerDriver.getInstance().getItemVal("SC1", DriverItems.CMDENDCHR));
		SchedulerCfg cfg = SchedulerCfg.getInstance();
		assertEquals(7002, cfg.getPort(SchedulerItems.PORTROBOT));
		assertEquals(7005, cfg.getPort(SchedulerItems.PORTTASKUPDATE));
		assertArrayEquals(new int[] {7001, 7002, 7003, 7004, 7005, 7006}, cfg.getAllPorts());
		// The scheduler entry is keyed by its IP and starts in SHUTDOWN.
		assertEquals(DeviceState.SHUTDOWN, cfg.getItemVal("127.0.0.1", SchedulerItems.STATE));
	}

	@Test
	public void specChainEndsAtFirstMissingStep() throws Exception {
		// Spec 1 has three named steps. Spec 2 has an empty second name, so its chain stops after
		// step 1 with quantity 1. Spec 3, whose first step has surface 0, is expected not to be
		// loaded at all.
		TestDb.exec(SPEC, 1, "drill", 2, "mill", 1, "tap", 1);
		TestDb.exec(SPEC, 2, "drill", 2, "", 1, "tap", 1);
		TestDb.exec(SPEC, 3, "drill", 0, "mill", 1, null, 0);

		DataUtils.getMachiningSpec();

		MachiningSpec spec = MachiningSpec.getInstance();
		assertEquals(3, spec.getItemVal("1", SpecItems.PROCESSQTY));
		LinkedHashMap<?, ?> proc1 = (LinkedHashMap<?, ?>) spec.getItemVal("1", SpecItems.PROC1);
		assertEquals("O1000", proc1.get(SpecItems.PROGRAM));
		assertEquals(30, proc1.get(SpecItems.SIMTIME));
		// Each step map carries its own PROCNO, here 3 for the third step.
		assertEquals(3, ((LinkedHashMap<?, ?>) spec.getItemVal("1", SpecItems.PROC3)).get(SpecItems.PROCNO));
		assertEquals(1, spec.getItemVal("2", SpecItems.PROCESSQTY));
		assertNull(spec.getItemVal("2", SpecItems.PROC3));
		assertNull(spec.getData("3"));
	}

	@Test
	public void racksSplitIntoMaterialAndProduct() throws Exception {
		TestDb.exec("INSERT INTO CNCRacksInfo VALUES (?, ?, ?, ?, ?, ?)", 1, "L1", 0, 20, "127.0.0.1", 9201);
		// Kind 2 is expected to go to the product store like kind 1. Kind 0 goes to material,
		// which keeps no IP even though one is given.
		TestDb.exec("INSERT INTO CNCRacksInfo VALUES (?, ?, ?, ?, ?, ?)", 2, "L1", 2, 30, "127.0.0.1", 9202);

		DataUtils.getRacksInfo();

		// Rack keys join the line name and rack id with an underscore, as in L1_1.
		assertEquals(20, RackMaterial.getInstance().getItemVal("L1_1", RackItems.CAPACITY));
		assertNull(RackMaterial.getInstance().getItemVal("L1_1", RackItems.IP));
		assertNull(RackMaterial.getInstance().getData("L1_2"));
		assertEquals(9202, RackProduct.getInstance().getItemVal("L1_2", RackItems.PORT));
		assertEquals(DeviceState.SHUTDOWN, RackProduct.getInstance().getItemVal("L1_2", RackItems.STATE));
		assertArrayEquals(new String[] {"2"}, RackProduct.getInstance().getRackIDsByLineName("L1"));
	}

	@Test
	public void workpieceTakesSpecOfItsMescode() throws Exception {
		TestDb.exec(SPEC, 5, "drill", 2, "mill", 1, null, 0);
		TestDb.exec("INSERT INTO CNCMescode VALUES (?, ?)", "WP", 5);
		DataUtils.getMachiningSpec();
		DataUtils.getMescode();

		// The last argument is stored as the conveyor slot number.
		DataUtils.updateWorkpieceData("WP0001", "L1", "R1", "3");
		DataUtils.updateWorkpieceData("XX0001", "L1", "R1", "4");

		WorkpieceData wp = WorkpieceData.getInstance();
		// WP0001 starts with mescode WP, so it gets spec 5 and two STANDBY steps. XX0001 matches
		// no mescode, so it gets spec 0, quantity 0 and no step status.
		assertEquals("WP", DataUtils.getMescodeByWorkpieceID("WP0001"));
		assertEquals(5, wp.getItemVal("WP0001", WorkpieceItems.SPECID));
		assertEquals(2, wp.getItemVal("WP0001", WorkpieceItems.PROCQTY));
		assertEquals(DeviceState.STANDBY, wp.getItemVal("WP0001", WorkpieceItems.PROC2STATUS));
		assertNull(wp.getItemVal("WP0001", WorkpieceItems.PROC3STATUS));
		assertEquals("3", wp.getItemVal("WP0001", WorkpieceItems.CONVEYORSLOTNO));
		assertEquals("", DataUtils.getMescodeByWorkpieceID("XX0001"));
		assertEquals(0, wp.getItemVal("XX0001", WorkpieceItems.SPECID));
		assertEquals(0, wp.getItemVal("XX0001", WorkpieceItems.PROCQTY));
		assertNull(wp.getItemVal("XX0001", WorkpieceItems.PROC1STATUS));
	}

	@Test
	public void loadErrorsAreLogged() throws Exception {
		File errors = new File(System.getProperty("user.dir"), "Log/Error_" + TimeUtils.getCurrentDate("yyyyMMdd") + ".log");
		// The file name carries today's date, so lines already written today are counted before
		// the run.
		int before = errors.exists() ? Files.readAllLines(errors.toPath()).size() : 0;
		// Renaming every table makes each load fail. The four loaders together are expected to log
		// one line per table in TestDb.TABLES.
		for (String table : TestDb.TABLES) TestDb.exec("RENAME TABLE " + table + " TO " + table + "_off");
		try {
			DataUtils.getMachiningSpec();
			DataUtils.getMescode();
			DataUtils.getDeviceDriver();
			DataUtils.getDeviceInfo();
		} finally {
			// Renaming back inside finally restores the tables even when a loader throws.
			for (String table : TestDb.TABLES) TestDb.exec("RENAME TABLE " + table + "_off TO " + table);
		}
		assertEquals(before + TestDb.TABLES.length, Files.readAllLines(errors.toPath()).size());
	}
}
