/*
 * Reads every row of one database table into new DTO objects. findAll takes the table name from
 * the DTO class name and connects with the url, user and password loaded from db.properties. It
 * hands the result set to doHandle, which makes one DTO a row and fills it through setters matched
 * to the column labels.
 */
package com.valvalor.dao.impl;

import com.valvalor.base.ResultSetHandler;
import com.valvalor.dao.DAO;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Reads the table named like the DTO class over JDBC, with the settings of db.properties on the
 * classpath, and sets each column through the DTO's setter of the same name.
 */
public class DAOImpl implements DAO, ResultSetHandler {
	private static Properties dbCfg = new Properties();
	private String dtoClassName;

	static {
		try (InputStream in = DAOImpl.class.getResourceAsStream("/db.properties")) {
			dbCfg.load(in);
		} catch (IOException e) {
			// A read failure stops the class from loading, so no DAOImpl can be made.
			throw new ExceptionInInitializerError(e);
		}
	}

	public DAOImpl(String dtoClassName) {
		this.dtoClassName = dtoClassName;
	}

	public ArrayList<Object> findAll() throws SQLException {
		// Everything after the last dot, so com.valvalor.dto.CNCModels gives the table CNCModels.
		String table = dtoClassName.substring(dtoClassName.lastIndexOf('.') + 1);
		try (Connection conn = DriverManager.getConnection(dbCfg.getProperty("url"), dbCfg.getProperty("user"), dbCfg.getProperty("password"));
				Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT * FROM " + table)) {
			return doHandle(rs);
		}
	}

	public ArrayList<Object> doHandle(ResultSet rs) throws SQLException {
		ArrayList<Object> vos = new ArrayList<Object>();
		ResultSetMetaData meta = rs.getMetaData();
		try {
			Class<?> dtoClass = Class.forName(dtoClassName);
			while (rs.next()) {
				Object vo = dtoClass.getDeclaredConstructor().newInstance();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					for (Method m : dtoClass.getMethods()) {
						// Column label cnc_model finds setCnc_model, ignoring case; a column
						// without such a setter is skipped.
						if (m.getParameterCount() == 1 && m.getName().equalsIgnoreCase("set" + meta.getColumnLabel(i))) {
							// An int parameter gets getInt, with NULL read as 0; any other type is
							// handed getString's text.
							m.invoke(vo, m.getParameterTypes()[0] == int.class ? rs.getInt(i) : rs.getString(i));
						}
					}
				}
				vos.add(vo);
			}
		} catch (ReflectiveOperationException e) {
			throw new SQLException("Cannot fill " + dtoClassName, e);
		}
		return vos;
	}
}
