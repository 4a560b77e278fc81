/*
 * One shared RunningData store of workpiece items, reached only through getInstance since the
 * constructor is private.
 */
package com.valvalor.data;

import com.valvalor.base.WorkpieceItems;
import com.valvalor.base.RunningData;

/**
 * Singleton of workpieces, keyed by workpiece ID.
 */
public class WorkpieceData extends RunningData<WorkpieceItems> {
	private static WorkpieceData instance = new WorkpieceData();

	private WorkpieceData() {
	}

	public static WorkpieceData getInstance() {
		return instance;
	}
}
