/*
 * Item keys of a scheduler record: its IP, ports and state.
 */
package com.valvalor.base;

public enum SchedulerItems {
	IP, PORTMACHINE, PORTROBOT, PORTMATERIAL, PORTTASK, PORTTASKUPDATE, PORTRACK, STATE
}
