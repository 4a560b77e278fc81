/*
 * One CNCModels row: a CNC model with its driver, machiningprocess and cmdEndChr. All four are
 * Strings, so DAOImpl reads each column with getString and a NULL stays null.
 */
package com.valvalor.dto;

/**
 * Row of the table CNCModels: the driver of a CNC model.
 */
public class CNCModels {
	private String cnc_model;
	private String driver;
	private String machiningprocess;
	private String cmdEndChr;

	public String getCnc_model() {
		return cnc_model;
	}

	/**
	 * DAOImpl matches this setter to the column cnc_model, ignoring case.
	 */
	public void setCnc_model(String cnc_model) {
		this.cnc_model = cnc_model;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getMachiningprocess() {
		return machiningprocess;
	}

	public void setMachiningprocess(String machiningprocess) {
		this.machiningprocess = machiningprocess;
	}

	public String getCmdEndChr() {
		return cmdEndChr;
	}

	public void setCmdEndChr(String cmdEndChr) {
		this.cmdEndChr = cmdEndChr;
	}
}
