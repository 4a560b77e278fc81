package com.valvalor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

/**
 * Test helper: runs SQL on the test database of src/test/resources/db.properties, and reads what
 * a client sent to a test socket.
 */
public class TestDb {
	public static final String[] TABLES = {"CNCMachiningSpec", "CNCMescode", "CNCModels", "CNCRobots", "CNCScanners", "CNCRacksInfo", "CNCScheduler"};

	public static void exec(String sql, Object... params) throws Exception {
		Properties cfg = new Properties();
		cfg.load(TestDb.class.getResourceAsStream("/db.properties"));
		try (Connection conn = DriverManager.getConnection(cfg.getProperty("url"), cfg.getProperty("user"), cfg.getProperty("password"));
				PreparedStatement stmt = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) stmt.setObject(i + 1, params[i]);
			stmt.execute();
		}
	}

	public static void clearTables() throws Exception {
		for (String table : TABLES) exec("DELETE FROM " + table);
	}

	/**
	 * The first line that a client sent to the server, which it has already connected to.
	 */
	public static String firstLine(ServerSocket server) throws Exception {
		server.setSoTimeout(5000);
		try (Socket s = server.accept()) {
			return new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine();
		}
	}
}
