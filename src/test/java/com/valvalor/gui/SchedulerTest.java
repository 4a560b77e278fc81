/*
 * Tests for the Scheduler window singleton, reading its package-visible widgets directly. The task
 * list and count label are expected to follow changes in the SchedulerTask store with no refresh
 * call. The line field and state box are expected to filter the machine table. The start and stop
 * buttons are expected to set the scheduler stop flag and show a status in the run label.
 */
package com.valvalor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvalor.TestDb;
import com.valvalor.base.DeviceState;
import com.valvalor.base.SchedulerDataItems;
import com.valvalor.data.SchedulerMachine;
import com.valvalor.data.SchedulerTask;
import com.valvalor.thread.ThreadController;

import org.junit.Test;

public class SchedulerTest {
	private final Scheduler window = Scheduler.getInstance();

	@Test
	public void taskListFollowsTheTaskStore() {
		SchedulerTask tasks = SchedulerTask.getInstance();
		tasks.getDataMap().clear();

		// The task has no ip or controlCenter fields, since the list entry is built from robotIP,
		// machineIP and taskState.
		tasks.addTaskInfo("G1", "1", "{\"robotIP\":\"R1\",\"machineIP\":\"M1\",\"taskState\":\"STANDBY\"}");
		assertEquals("R1->M1(STANDBY)", window.taskList.getModel().getElementAt(0));
		assertEquals("Tasks: 1", window.taskCount.getText());
		tasks.updateTaskInfo("G1", "1", "{\"robotIP\":\"R1\",\"machineIP\":\"M1\",\"taskState\":\"WORKING\"}");
		assertEquals("R1->M1(WORKING)", window.taskList.getModel().getElementAt(0));
		tasks.removeTaskInfo("G1", "1");
		assertEquals(0, window.taskList.getModel().getSize());
		assertEquals("Tasks: 0", window.taskCount.getText());
	}

	@Test
	public void filtersApplyToTheMachineTable() {
		SchedulerMachine machines = SchedulerMachine.getInstance();
		machines.getDataMap().clear();
		machines.setData("M1", SchedulerDataItems.LINENAME, "G1");
		machines.setData("M1", SchedulerDataItems.STATE, DeviceState.WORKING);
		machines.setData("M2", SchedulerDataItems.LINENAME, "G2");
		machines.setData("M2", SchedulerDataItems.STATE, DeviceState.WORKING);

		// Both filters together are expected to leave M2 as the first row, with its line name in
		// column 1.
		window.lineField.setText("G2");
		window.stateBox.setSelectedItem("Working");
		assertEquals("G2", window.machineTable.getValueAt(0, 1));
		assertTrue(window.machineCount.getText().contains("WORKING: 1"));
		// The window is shared, so the state box is reset to All to keep the filter from affecting
		// later tests.
		window.stateBox.setSelectedItem("All");
	}

	@Test
	public void startShowsTheRackCheckAndStopSetsTheFlag() throws Exception {
		// The emptied tables hold no rack for G9, so start is expected to clear the stop flag and
		// then report the missing material rack in the label.
		TestDb.clearTables();
		window.lineField.setText("G9");

		window.stopButton.doClick();
		assertTrue(ThreadController.getSchedulerStopFlag());
		assertEquals("Scheduler stopped", window.runLabel.getText());
		window.startButton.doClick();
		assertFalse(ThreadController.getSchedulerStopFlag());
		assertEquals("No material rack for line G9", window.runLabel.getText());
	}
}
