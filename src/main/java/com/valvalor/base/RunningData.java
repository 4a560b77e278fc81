package com.valvalor.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the stores: each record key maps to its items and their values, both kept in insertion
 * order.
 */
public class RunningData<T> {
	protected Map<String, LinkedHashMap<T, Object>> dataMap = new LinkedHashMap<String, LinkedHashMap<T, Object>>();

	/**
	 * The key's map is made on first use.
	 */
	public void setData(String key, T item, Object value) {
		LinkedHashMap<T, Object> data = dataMap.get(key);
		if (data == null) {
			data = new LinkedHashMap<T, Object>();
			dataMap.put(key, data);
		}
		data.put(item, value);
	}

	/**
	 * An unknown key gives null.
	 */
	public LinkedHashMap<T, Object> getData(String key) {
		return dataMap.get(key);
	}

	public Object getItemVal(String key, T item) {
		LinkedHashMap<T, Object> data = dataMap.get(key);
		return data == null ? null : data.get(item);
	}

	public Map<String, LinkedHashMap<T, Object>> getDataMap() {
		return dataMap;
	}

	public String[] getTableTitle() {
		return null;
	}

	public Object[][] getTableData(String lineName, String state) {
		return null;
	}
}
