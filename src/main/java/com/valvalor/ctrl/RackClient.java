package com.valvalor.ctrl;

import com.valvalor.base.RackItems;
import com.valvalor.data.RackProduct;
import com.valvalor.utils.LogUtils;

import java.util.LinkedHashMap;

import net.sf.json.JSONObject;

/**
 * Client of the line's Rack Manager, at the IP and port of a product rack.
 */
public class RackClient {
	private static RackClient rackClient = new RackClient();

	private RackClient() {
	}

	public static RackClient getInstance() {
		return rackClient;
	}

	/**
	 * True when the Rack Manager of the product rack lineName_rackID answers "OK" to isReady.
	 */
	public boolean rackServerIsReady(String lineName, String rackID) {
		LinkedHashMap<RackItems, Object> rack = RackProduct.getInstance().getData(lineName + "_" + rackID);
		if (rack == null) {
			LogUtils.errorLog("No product rack " + lineName + "_" + rackID);
			return false;
		}
		JSONObject msg = new JSONObject();
		msg.put("command", "isReady");
		msg.put("lineName", lineName);
		msg.put("rackID", rackID);
		String reply = CtrlCenterClient.sendLine(rack.get(RackItems.IP) + "", rack.get(RackItems.PORT) + "", msg.toString(), true);
		return "OK".equals(reply);
	}
}
