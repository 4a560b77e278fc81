package com.valvalor.dto;

/**
 * Row of the table CNCRobots: the driver of a robot model.
 */
public class CNCRobots {
	private String robot_model;
	private String driver;
	private String cmdEndChr;

	public String getRobot_model() {
		return robot_model;
	}

	public void setRobot_model(String robot_model) {
		this.robot_model = robot_model;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getCmdEndChr() {
		return cmdEndChr;
	}

	public void setCmdEndChr(String cmdEndChr) {
		this.cmdEndChr = cmdEndChr;
	}
}
