/*
 * One CNCScheduler row: the scheduler's IP and its machine, material, robot, task, rack and
 * task-update ports. Every field, the ports included, is a String. DAOImpl reads them all with
 * getString, so a port is text and must be parsed before it is used as a number.
 */
package com.valvalor.dto;

/**
 * Row of the table CNCScheduler: the scheduler's IP and ports.
 */
public class CNCScheduler {
	private String ip;
	/**
	 * Kept as the text stored in the column.
	 */
	private String portmachine;
	private String portmaterial;
	private String portrobot;
	private String porttask;
	private String portrack;
	/**
	 * Case does not matter to DAOImpl, so a column named porttaskupdate or PORTTASKUPDATE both
	 * reach setPortTaskUpdate.
	 */
	private String portTaskUpdate;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPortmachine() {
		return portmachine;
	}

	public void setPortmachine(String portmachine) {
		this.portmachine = portmachine;
	}

	public String getPortmaterial() {
		return portmaterial;
	}

	public void setPortmaterial(String portmaterial) {
		this.portmaterial = portmaterial;
	}

	public String getPortrobot() {
		return portrobot;
	}

	public void setPortrobot(String portrobot) {
		this.portrobot = portrobot;
	}

	public String getPorttask() {
		return porttask;
	}

	public void setPorttask(String porttask) {
		this.porttask = porttask;
	}

	public String getPortrack() {
		return portrack;
	}

	public void setPortrack(String portrack) {
		this.portrack = portrack;
	}

	public String getPortTaskUpdate() {
		return portTaskUpdate;
	}

	public void setPortTaskUpdate(String portTaskUpdate) {
		this.portTaskUpdate = portTaskUpdate;
	}
}
