/*
 * Keys for CNC attributes, from IP and PORT through six numbered workpiece entries.
 */
package com.valvalor.base;

public enum CncItems {
	IP, PORT, MODEL, FTPIP,  STATE, EXPMACHINETIME,TOOLNO,FEEDRATE,RPM,COMMAND, STARTTIME, LINENAME, WKZONEQTY, WKPIECE1, WKPIECE2, WKPIECE3, WKPIECE4, WKPIECE5, WKPIECE6
}
