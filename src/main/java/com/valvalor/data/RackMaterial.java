package com.valvalor.data;

import com.valvalor.base.RackItems;
import com.valvalor.base.RunningData;

import java.util.LinkedHashMap;

/**
 * Singleton of material racks, keyed by line name and rack ID ("L1_3").
 */
public class RackMaterial extends RunningData<RackItems> {
	private static RackMaterial instance = new RackMaterial();

	private RackMaterial() {
	}

	public static RackMaterial getInstance() {
		return instance;
	}

	/**
	 * "OK" when the line has at least one material rack.
	 */
	public String rackValidate(String lineName) {
		for (LinkedHashMap<RackItems, Object> data : dataMap.values()) {
			if (lineName.equals(data.get(RackItems.LINENAME))) return "OK";
		}
		return "No material rack for line " + lineName;
	}
}
