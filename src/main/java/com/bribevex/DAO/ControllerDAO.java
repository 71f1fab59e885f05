/*
 * Provides create, read, update and delete access to the controller table, whose rows hold an IP
 * address, a MAC address and a dpid, which is filled from the pojo's switch field. getJsonString
 * reads every row into ControllerPojo objects and returns them as a Gson JSON array; the other
 * methods change one row each. All methods share the connection and statement fields, set them
 * from DBUtil.getJNDIConnection at the start of a call, and close them in finally.
 */
package com.bribevex.DAO;

import com.google.gson.Gson;
import com.bribevex.pojo.ControllerPojo;
import com.bribevex.util.DBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ControllerDAO {

	private Connection connection;
	private PreparedStatement prepareStmt;

	/**
	 * This will connect to given database
	 */
	private Connection getConnection() {

		return DBUtil.getJNDIConnection();

	}

	// Converts the ArrayList into Json object
	public String getJsonString() {

		// Columns are mapped by position, so the table's order must be id, IP, MAC, dpid to match
		// the setters below.
		String selQuery = "SELECT * FROM controller";

		Gson gson = new Gson();
		List<ControllerPojo> list = new ArrayList<ControllerPojo>();

		try {
			connection = getConnection();

			prepareStmt = connection.prepareStatement(selQuery);

			ResultSet rs = prepareStmt.executeQuery();
			while (rs.next()) {
				ControllerPojo pojo = new ControllerPojo();
				int j = 1;
				pojo.setId(rs.getInt(j++));
				pojo.setIPAddr(rs.getString(j++));
				pojo.setMacAddr(rs.getString(j++));
				pojo.setSwitch(rs.getString(j++));
				list.add(pojo);
			}

			rs.close();
			prepareStmt.close();
			connection.close();

		} catch (SQLException sqle) {
			// Errors are only printed; the method still returns the JSON of whatever rows were
			// read, possibly "[]".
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

	// delete the record from the given id
	public void delete(int id) {

		// Removes at most the one controller with this id; an id with no row changes nothing.
		String query = "Delete from controller where Id= " + id;

		try {
			connection = getConnection();

			prepareStmt = connection.prepareStatement(query);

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

	public void update(ControllerPojo pojo) {

		String query = "update controller set ipaddress=?,macaddress=?,dpid=? where id =?";
		try {
			connection = getConnection();

			int paramIndex = 0;
			prepareStmt = connection.prepareStatement(query);

			paramIndex++;
			// Each text field follows the same rule: null or empty becomes SQL NULL, so a blank
			// MAC address clears the stored value instead of keeping it.
			if (pojo.getIPAddr() != null && !pojo.getIPAddr().isEmpty()) {
				prepareStmt.setObject(paramIndex, pojo.getIPAddr());
			} else {
				prepareStmt.setObject(paramIndex, null);
			}

			paramIndex++;
			if (pojo.getMacAddr() != null && !pojo.getMacAddr().isEmpty()) {
				prepareStmt.setObject(paramIndex, pojo.getMacAddr());
			} else {
				prepareStmt.setObject(paramIndex, null);
			}

			paramIndex++;
			if (pojo.getSwitch() != null && !pojo.getSwitch().isEmpty()) {
				prepareStmt.setObject(paramIndex, pojo.getSwitch());
			} else {
				prepareStmt.setObject(paramIndex, null);
			}
			
			paramIndex++;
			// The id binds to the fourth placeholder, in the WHERE clause; if no row has that id,
			// nothing is updated and no error is raised.
			prepareStmt.setObject(paramIndex, pojo.getId());	
			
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

	public void create(ControllerPojo pojo) {

		// The three placeholders are bound in order IP, MAC, dpid, and the database assigns the
		// id.
		String query = "insert into controller(ipaddress,macaddress,dpid) values(?,?,?) ";

		try {
			connection = getConnection();

			int paramIndex = 0;
			prepareStmt = connection.prepareStatement(query);

			paramIndex++;
			if (pojo.getIPAddr() != null && !pojo.getIPAddr().isEmpty()) {
				prepareStmt.setObject(paramIndex, pojo.getIPAddr());
			} else {
				prepareStmt.setObject(paramIndex, null);
			}

			paramIndex++;
			if (pojo.getMacAddr() != null && !pojo.getMacAddr().isEmpty()) {
				prepareStmt.setObject(paramIndex, pojo.getMacAddr());
			} else {
				prepareStmt.setObject(paramIndex, null);
			}

			paramIndex++;
			if (pojo.getSwitch() != null && !pojo.getSwitch().isEmpty()) {
				prepareStmt.setObject(paramIndex, pojo.getSwitch());
			} else {
				prepareStmt.setObject(paramIndex, null);
			}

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

	/**
	 * Runs the list query once and ignores its result.
	 */
	public static void main(String[] args) {
		ControllerDAO dao = new ControllerDAO();

		dao.getJsonString();
	}
}
