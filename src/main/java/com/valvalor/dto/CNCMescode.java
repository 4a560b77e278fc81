package com.valvalor.dto;

/**
 * Row of the table CNCMescode: the spec that a MES code stands for.
 */
public class CNCMescode {
	private String mescode;
	private int specid;

	public String getMescode() {
		return mescode;
	}

	public void setMescode(String mescode) {
		this.mescode = mescode;
	}

	public int getSpecid() {
		return specid;
	}

	public void setSpecid(int specid) {
		this.specid = specid;
	}
}
