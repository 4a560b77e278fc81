package com.valvalor.data;

import com.valvalor.base.DriverItems;
import com.valvalor.base.RunningData;

/**
 * Singleton of robot drivers, keyed by robot model.
 */
public class RobotDriver extends RunningData<DriverItems> {
	private static RobotDriver instance = new RobotDriver();

	private RobotDriver() {
	}

	public static RobotDriver getInstance() {
		return instance;
	}
}
