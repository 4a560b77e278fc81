/*
 * Enumerates the three client kinds: CONTROLCENTER, RACKMANAGER and ROBOT.
 */
package com.valvalor.base;

public enum ClientType {
	CONTROLCENTER, RACKMANAGER, ROBOT

}
