/*
 * One CNCScanners row: a scanner model with its driver and cmdEndChr. Each is a String that
 * DAOImpl reads with getString, keeping NULL as null.
 */
package com.valvalor.dto;

/**
 * Row of the table CNCScanners: the driver of a scanner model.
 */
public class CNCScanners {
	private String scanner_model;
	private String driver;
	private String cmdEndChr;

	public String getScanner_model() {
		return scanner_model;
	}

	/**
	 * DAOImpl matches this setter to the column scanner_model, ignoring case.
	 */
	public void setScanner_model(String scanner_model) {
		this.scanner_model = scanner_model;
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
