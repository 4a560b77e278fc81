/*
 * Callback that turns a JDBC ResultSet into an object list, letting SQLException propagate.
 */
package com.valvalor.base;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public interface ResultSetHandler {
	public ArrayList<Object> doHandle(ResultSet rs) throws SQLException;
}
