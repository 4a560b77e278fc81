/*
 * Keys for robot attributes with nine numbered slots; Java accepts the trailing comma.
 */
package com.valvalor.base;

public enum RobotItems {
	IP, PORT, MODEL,  STATE, LINENAME,SCANNERIP, POSITION, CAPACITY,
	SLOT1, SLOT2, SLOT3, SLOT4, SLOT5, SLOT6, SLOT7, SLOT8, SLOT9,
}
