/*
 * One CNCRacksInfo row: a line's rack with its ID, type, capacity, IP and port. DAOImpl reads id,
 * racktype, capacity and port with getInt, so a NULL in any of them becomes 0. It reads linename
 * and ip with getString.
 */
package com.valvalor.dto;

/**
 * Row of the table CNCRacksInfo: a rack of a line (racktype 0 material, any other product).
 */
public class CNCRacksInfo {
	private int id;
	private String linename;
	private int racktype;
	private int capacity;
	private String ip;
	private int port;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}

	public int getRacktype() {
		return racktype;
	}

	public void setRacktype(int racktype) {
		this.racktype = racktype;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
