package com.valvalor.base;

public enum SpecItems {
	ID, PROCESSQTY, PROC1, PROC2, PROC3, PROC4, PROC5, PROC6,
	/**
	 * Items of one process step, held in the map under PROC1 to PROC6.
	 */
	PROCESSNAME, PROGRAM, NCMODEL, SIMTIME, SURFACE, PROCNO
}
