package com.valvalor.data;

import com.valvalor.base.SpecItems;
import com.valvalor.base.RunningData;

/**
 * Singleton of machining specs, keyed by spec ID as text.
 */
public class MachiningSpec extends RunningData<SpecItems> {
	private static MachiningSpec instance = new MachiningSpec();

	private MachiningSpec() {
	}

	public static MachiningSpec getInstance() {
		return instance;
	}
}
