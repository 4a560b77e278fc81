package com.valvalor.base;

/**
 * Device and task states; DataUtils.getDevStateByString gives the meaning of each.
 */
public enum DeviceState {
	ALARMING, FINISH, LOCK, PLAN, SHUTDOWN, STANDBY, UNSCHEDULE, WAITUL, WORKING, FIXED
}
