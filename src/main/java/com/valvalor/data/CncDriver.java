package com.valvalor.data;

import com.valvalor.base.DriverItems;
import com.valvalor.base.RunningData;

/**
 * Singleton of CNC drivers, keyed by CNC model.
 */
public class CncDriver extends RunningData<DriverItems> {
	private static CncDriver instance = new CncDriver();

	private CncDriver() {
	}

	public static CncDriver getInstance() {
		return instance;
	}
}
