/*
 * Four keys for driver entries: MODEL, DRIVER, PROCESS and CMDENDCHR.
 */
package com.valvalor.base;

public enum DriverItems {
	MODEL, DRIVER, PROCESS, CMDENDCHR
}
