package com.valvalor.data;

import com.valvalor.base.MescodeItems;
import com.valvalor.base.RunningData;

/**
 * Singleton of MES codes, keyed by the code itself.
 */
public class Mescode extends RunningData<MescodeItems> {
	private static Mescode instance = new Mescode();

	private Mescode() {
	}

	public static Mescode getInstance() {
		return instance;
	}
}
