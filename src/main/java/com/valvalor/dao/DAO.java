package com.valvalor.dao;

import java.sql.SQLException;
import java.util.ArrayList;

public interface DAO {
	/**
	 * Every row of the DTO's table, one DTO a row.
	 */
	public ArrayList<Object> findAll() throws SQLException;
}
