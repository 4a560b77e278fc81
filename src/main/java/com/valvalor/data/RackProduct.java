package com.valvalor.data;

import com.valvalor.base.RackItems;
import com.valvalor.base.RunningData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Singleton of product racks, keyed by line name and rack ID ("L1_3"); each has the IP and port
 * of its Rack Manager.
 */
public class RackProduct extends RunningData<RackItems> {
	private static RackProduct instance = new RackProduct();

	private RackProduct() {
	}

	public static RackProduct getInstance() {
		return instance;
	}

	/**
	 * "OK" when the line has at least one product rack.
	 */
	public String rackValidate(String lineName) {
		return getRackIDsByLineName(lineName).length > 0 ? "OK" : "No product rack for line " + lineName;
	}

	/**
	 * The IDs of the line's product racks as text, in load order.
	 */
	public String[] getRackIDsByLineName(String lineName) {
		ArrayList<String> ids = new ArrayList<String>();
		for (LinkedHashMap<RackItems, Object> data : dataMap.values()) {
			if (lineName.equals(data.get(RackItems.LINENAME))) ids.add(data.get(RackItems.ID) + "");
		}
		return ids.toArray(new String[0]);
	}
}
