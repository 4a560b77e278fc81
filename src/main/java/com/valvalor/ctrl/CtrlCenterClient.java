package com.valvalor.ctrl;

import com.valvalor.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

/**
 * Client of the line's Control Center: sends it one JSON line a message.
 */
public class CtrlCenterClient {
	private static CtrlCenterClient ctrlCC = new CtrlCenterClient();

	private CtrlCenterClient() {
	}

	public static CtrlCenterClient getInstance() {
		return ctrlCC;
	}

	/**
	 * Sends {"command","ip","data"} to ccIP:ccPort. With waitReply the answer line is read and
	 * returned; otherwise, and on a failure, which is logged and not thrown, null comes back.
	 */
	public String informControlCenter(String command, String ccIP, String ccPort, String deviceIP, String jsonStr, boolean waitReply) {
		JSONObject msg = new JSONObject();
		msg.put("command", command);
		msg.put("ip", deviceIP);
		msg.put("data", jsonStr);
		return sendLine(ccIP, ccPort, msg.toString(), waitReply);
	}

	/**
	 * Opens a connection, sends one line and, when asked, reads one answer line. Shared with
	 * RackClient.
	 */
	static String sendLine(String ip, String port, String line, boolean waitReply) {
		String reply = null;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip, Integer.parseInt(port)), 3000);
			socket.setSoTimeout(3000);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			out.println(line);
			LogUtils.socketLog(ip + ":" + port + "<-" + line);
			if (waitReply) {
				reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			}
		} catch (Exception e) {
			LogUtils.errorLog(ip + ":" + port + " " + line + ": " + e);
		}
		return reply;
	}
}
