/*
 * Builds the scheduler window as one shared panel and keeps its views in step with the machine,
 * robot and task stores. Every refresh reads the Line field and State box as filters. Start hands
 * the line text to ThreadController.Run and shows its answer; Stop calls stopScheduler. refreshGUI
 * rebuilds the chosen views, and main puts the panel in a frame on the event thread.
 */
package com.valvalor.gui;

import com.valvalor.base.RunningData;
import com.valvalor.base.SchedulerDataItems;
import com.valvalor.data.SchedulerMachine;
import com.valvalor.data.SchedulerRobot;
import com.valvalor.data.SchedulerTask;
import com.valvalor.thread.ThreadController;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The scheduler window's content: line and state filters, Start and Stop, the machine and robot
 * tables with their counts, and the task list. Being a panel, it is made without a display; main
 * puts it in a frame.
 */
public class Scheduler extends JPanel {
	/**
	 * refreshGUI compares these with ==, not as bits. VIEW_MACHINE | VIEW_ROBOT is 3 and refreshes
	 * nothing, so refresh one view at a time or use VIEW_ALL.
	 */
	public static final int VIEW_ALL = 0, VIEW_MACHINE = 1, VIEW_ROBOT = 2, VIEW_TASK = 4;

	private static Scheduler scheduler = new Scheduler();

	/**
	 * Starts as All, the text that SchedulerMachine's table and counts treat as every line.
	 */
	JTextField lineField = new JTextField("All", 10);
	/**
	 * The chosen text goes unchanged to getTableData as the state filter, for example Standby.
	 */
	JComboBox<String> stateBox = new JComboBox<String>(new String[] {"All", "Working", "Standby", "Shutdown", "Alarm"});
	JButton startButton = new JButton("Start");
	JButton stopButton = new JButton("Stop");
	JLabel runLabel = new JLabel(" ");
	JTable machineTable = new JTable();
	JLabel machineCount = new JLabel();
	JTable robotTable = new JTable();
	JLabel robotCount = new JLabel();
	JList<String> taskList = new JList<String>();
	JLabel taskCount = new JLabel();

	/**
	 * Touches no store: SchedulerTask takes this instance when it loads, so it must not load
	 * before the instance is set.
	 */
	private Scheduler() {
		super(new BorderLayout());
		JPanel bar = new JPanel();
		bar.add(new JLabel("Line"));
		bar.add(lineField);
		bar.add(new JLabel("State"));
		bar.add(stateBox);
		bar.add(startButton);
		bar.add(stopButton);
		bar.add(runLabel);
		add(bar, BorderLayout.NORTH);

		// Three equal rows, stacked: machines, robots, tasks.
		JPanel views = new JPanel(new GridLayout(3, 1));
		views.add(view(new JScrollPane(machineTable), machineCount));
		views.add(view(new JScrollPane(robotTable), robotCount));
		views.add(view(new JScrollPane(taskList), taskCount));
		add(views, BorderLayout.CENTER);

		// A JTextField fires its action on Enter, so typing a line name and pressing Enter
		// refilters all views.
		lineField.addActionListener(e -> refreshGUI(VIEW_ALL));
		stateBox.addActionListener(e -> refreshGUI(VIEW_ALL));
		startButton.addActionListener(e -> {
			runLabel.setText(ThreadController.Run(lineField.getText()));
			refreshGUI(VIEW_ALL);
		});
		stopButton.addActionListener(e -> {
			// Unlike Start, Stop leaves the views as they are.
			ThreadController.stopScheduler();
			runLabel.setText("Scheduler stopped");
		});
	}

	private static JPanel view(JScrollPane list, JLabel count) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(list, BorderLayout.CENTER);
		panel.add(count, BorderLayout.SOUTH);
		return panel;
	}

	public static Scheduler getInstance() {
		return scheduler;
	}

	/**
	 * Reloads a view from its store: VIEW_MACHINE, VIEW_ROBOT, VIEW_TASK, or VIEW_ALL for all three.
	 */
	public void refreshGUI(int view) {
		String lineName = lineField.getText();
		String state = (String) stateBox.getSelectedItem();
		if (view == VIEW_ALL || view == VIEW_MACHINE) {
			showTable(machineTable, machineCount, "Machines", SchedulerMachine.getInstance(), lineName, state,
					SchedulerMachine.getInstance().getStatisticData(lineName));
		}
		if (view == VIEW_ALL || view == VIEW_ROBOT) {
			showTable(robotTable, robotCount, "Robots", SchedulerRobot.getInstance(), lineName, state,
					SchedulerRobot.getInstance().getStatisticData(lineName));
		}
		if (view == VIEW_ALL || view == VIEW_TASK) {
			String[] tasks = SchedulerTask.getInstance().getTaskShowList();
			// A null task list is shown as an empty one rather than passed to the list.
			taskList.setListData(tasks == null ? new String[0] : tasks);
			taskCount.setText("Tasks: " + SchedulerTask.getInstance().getTaskCount());
		}
	}

	private static void showTable(JTable table, JLabel count, String name, RunningData<SchedulerDataItems> store, String lineName, String state,
			Map<SchedulerDataItems, Object> statistic) {
		// Replaces the whole model each time, with rows from getTableData(lineName, state) and
		// headings from getTableTitle, instead of updating rows in place.
		table.setModel(new DefaultTableModel(store.getTableData(lineName, state), store.getTableTitle()));
		String text = name + "  ";
		for (Map.Entry<SchedulerDataItems, Object> e : statistic.entrySet()) {
			// Cuts the first three letters of the key name, so QTYSTANDBY with value 2 adds
			// "STANDBY: 2"; the statistic map's order sets the label's order.
			text += e.getKey().name().substring(3) + ": " + e.getValue() + "  ";
		}
		count.setText(text);
	}

	/**
	 * Opens the scheduler window.
	 */
	public static void main(String[] args) {
		// Swing components are built and shown on the event thread, where invokeLater runs this
		// block.
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("CNC Line Scheduler");
			// Closing the window ends the whole program.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(getInstance());
			// Filled before the frame is shown, so the first paint already has data.
			getInstance().refreshGUI(VIEW_ALL);
			frame.setSize(1000, 700);
			frame.setVisible(true);
		});
	}
}
