/*
 * Reads and writes rows of the vip table, and reads the algorithm table, over connections from
 * DBUtil's JNDI lookup. The two readers map each row's first two columns into a pojo and return
 * the list as a JSON array built by Gson, while delete, update and create return nothing. Each
 * method opens its own connection, stores it and its statement in the shared fields, and closes
 * them in finally. SQL errors are printed rather than thrown.
 */
package com.bribevex.DAO;

import com.google.gson.Gson;
import com.bribevex.pojo.AlgorithmPojo;
import com.bribevex.pojo.VIPPojo;
import com.bribevex.util.DBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VIPDAO {
	/**
	 * Reassigned by every method, so these two fields hold only the most recent call's connection
	 * and statement.
	 */
	private Connection connection;
	private PreparedStatement prepareStmt;

	private Connection getConnection() {
		return DBUtil.getJNDIConnection();
	}

	public String getJsonString() {
		String selQuery = "SELECT * FROM vip";
		Gson gson = new Gson();
		List<VIPPojo> list = new ArrayList<VIPPojo>();
		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(selQuery);
			ResultSet rs = prepareStmt.executeQuery();
			// Columns are read by position, so the table's first column must be the integer id and
			// the second the name; with no rows, or after an SQLException, the JSON is the list
			// built so far, e.g. "[]".
			while (rs.next()) {
				VIPPojo pojo = new VIPPojo();
				pojo.setVId(rs.getInt(1));
				pojo.setVName(rs.getString(2));
				list.add(pojo);
			}
			rs.close();
			prepareStmt.close();
			connection.close();
		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		} finally {
			try {
				prepareStmt.close();
				connection.close();
			} catch (SQLException e) {
			}
		}
		return gson.toJson(list);
	}

	public String getAlgorithmJSON() {
		String selQuery = "SELECT * FROM algorithm";
		Gson gson = new Gson();
		List<AlgorithmPojo> list = new ArrayList<AlgorithmPojo>();
		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(selQuery);
			ResultSet rs = prepareStmt.executeQuery();
			while (rs.next()) {
				AlgorithmPojo pojo = new AlgorithmPojo();
				pojo.setAId(rs.getInt(1));
				pojo.setAlgorithm(rs.getString(2));
				list.add(pojo);
			}
			rs.close();
			prepareStmt.close();
			connection.close();
		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		} finally {
			try {
				prepareStmt.close();
				connection.close();
			} catch (SQLException e) {
			}
		}
		return gson.toJson(list);
	}

	public void delete(int id) {
		// Removes the vip row and then its vip_conf rows on one connection; if the first statement
		// fails, the catch skips the second.
		String query = "Delete from vip where Id= " + id;
		String query2 = "delete from vip_conf where vipid = " + id;
		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(query);
			prepareStmt.execute();
			prepareStmt.close();
			prepareStmt = connection.prepareStatement(query2);
			prepareStmt.execute();
		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		} finally {
			try {
				prepareStmt.close();
				connection.close();
			} catch (SQLException e) {
			}
		}
	}

	public void update(VIPPojo pojo) {
		String query = "update vip set vipname=? where id=?";
		int paramIndex = 0;
		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(query);
			// A null or empty name is bound as SQL NULL, so a name of "" clears vipname rather
			// than storing an empty string.
			prepareStmt.setObject(++paramIndex, (pojo.getVName() != null) && (!(pojo.getVName().isEmpty())) ? pojo.getVName() : null);
			prepareStmt.setObject(++paramIndex, pojo.getVId());
			prepareStmt.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				prepareStmt.close();
				connection.close();
			} catch (SQLException e) {
			}
		}
	}

	public void create(VIPPojo pojo) {
		String query = "insert into  vip (vipname) values(?)";
		int paramIndex = 0;
		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(query);
			prepareStmt.setObject(++paramIndex, (pojo.getVName() != null) && (!(pojo.getVName().isEmpty())) ? pojo.getVName() : null);
			prepareStmt.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				prepareStmt.close();
				connection.close();
			} catch (SQLException e) {
			}
		}
	}

	public static void main(String[] args) {
		// Runs one read and discards the JSON, which only exercises the connection and the query.
		VIPDAO dao = new VIPDAO();
		dao.getJsonString();
	}
}
