/*
 * Tests for ThreadController.Run, which checks the racks of a line in CNCRacksInfo and asks the
 * product rack's Rack Manager whether it is ready. The OK reply is expected to be passed back
 * unchanged. A fixed message is expected when the manager can't be reached, and a message naming
 * the missing kind of rack when one is absent.
 */
package com.valvalor.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvalor.TestDb;
import com.valvalor.data.RackMaterial;
import com.valvalor.data.RackProduct;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;

public class ThreadControllerTest {
	/**
	 * Columns as used here: rack id, line name, kind, capacity, IP and port. The missing-kind test
	 * shows that kind 0 is a material rack and kind 1 a product rack.
	 */
	private static final String RACK = "INSERT INTO CNCRacksInfo VALUES (?, ?, ?, ?, ?, ?)";

	@Before
	public void clear() throws Exception {
		TestDb.clearTables();
		RackMaterial.getInstance().getDataMap().clear();
		RackProduct.getInstance().getDataMap().clear();
	}

	@Test
	public void runIsOkWhenRackManagerAnswersOk() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			TestDb.exec(RACK, 1, "L1", 0, 20, null, null);
			TestDb.exec(RACK, 7, "L1", 1, 20, "127.0.0.1", server.getLocalPort());
			// Serves one connection: it answers OK and hands back the line it read, or the
			// exception text, so the request can be checked.
			CompletableFuture<String> asked = CompletableFuture.supplyAsync(() -> {
				try (Socket s = server.accept()) {
					String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					new PrintWriter(s.getOutputStream(), true).println("OK");
					return line;
				} catch (Exception e) {
					return e.toString();
				}
			});

			assertEquals("OK", ThreadController.Run("L1"));
			// The request is expected to carry the isReady command, the line name and the product
			// rack id 7, in that order.
			assertTrue(asked.get().matches(".*\"command\":\"isReady\".*\"lineName\":\"L1\".*\"rackID\":\"7\".*"));
		}
	}

	@Test
	public void runReportsRackManagerNotReadyWhenNobodyListens() throws Exception {
		int port;
		// Binding and then closing a socket yields a port where nothing listens, so the connection
		// is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		TestDb.exec(RACK, 1, "L2", 0, 20, null, null);
		TestDb.exec(RACK, 2, "L2", 1, 20, "127.0.0.1", port);

		assertEquals("Rack Manager is not ready", ThreadController.Run("L2"));
	}

	@Test
	public void runReportsTheMissingRackKind() throws Exception {
		TestDb.exec(RACK, 1, "L3", 1, 20, "127.0.0.1", 1);
		TestDb.exec(RACK, 2, "L4", 0, 20, null, null);

		assertEquals("No material rack for line L3", ThreadController.Run("L3"));
		assertEquals("No product rack for line L4", ThreadController.Run("L4"));
	}
}
