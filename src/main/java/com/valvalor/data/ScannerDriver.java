package com.valvalor.data;

import com.valvalor.base.DriverItems;
import com.valvalor.base.RunningData;

/**
 * Singleton of scanner drivers, keyed by scanner model.
 */
public class ScannerDriver extends RunningData<DriverItems> {
	private static ScannerDriver instance = new ScannerDriver();

	private ScannerDriver() {
	}

	public static ScannerDriver getInstance() {
		return instance;
	}
}
