/*
 * Reads, inserts, updates and deletes rows of the server table over a connection from
 * DBUtil.getJNDIConnection, and getJsonString returns the whole table as a Gson JSON array. Each
 * write method calls checkFlag once its statement runs without an SQLException. checkFlag
 * overwrites the file named by the check configuration property with one line giving the action
 * and a server IP. The connection and statement are instance fields that every call reassigns, so
 * an instance holds only the state of its latest call. SQLExceptions are printed and swallowed
 * rather than thrown to the caller.
 */
package com.bribevex.DAO;

import com.google.gson.Gson;
import com.bribevex.pojo.ServerPojo;
import com.bribevex.util.DBUtil;
import com.bribevex.util.ReadConf;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ServerDAO {

	/**
	 * Each public method assigns this on entry and closes it in its finally block, so no call
	 * reuses it from an earlier call.
	 */
	private Connection connection;

	private PreparedStatement prepareStmt;

	/**
	 * Returns DB Connection
	 * 
	 * @return the connection
	 * @see Connection
	 */
	private Connection getConnection() {
		return DBUtil.getJNDIConnection();
	}

	/**
	 * Builds one ServerPojo per row and serialises the list. An empty table gives [], and rows
	 * read before an SQLException are still returned.
	 */
	public String getJsonString() {

		String selQuery = "SELECT * FROM server";

		Gson gson = new Gson();
		List<ServerPojo> list = new ArrayList<ServerPojo>();

		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(selQuery);

			ResultSet rs = prepareStmt.executeQuery();

			while (rs.next()) {

				ServerPojo pojo = new ServerPojo();

				// Columns are read by position, so the server table must keep the order id, name,
				// IP, port, max connections, MAC, status, physical port, which matches the column
				// lists used by create and update.
				pojo.setId(rs.getInt(1));
				pojo.setName(rs.getString(2));
				pojo.setIP(rs.getString(3));
				pojo.setPort(rs.getInt(4));
				pojo.setConnections(rs.getInt(5));
				pojo.setMac(rs.getString(6));
				pojo.setStatus(rs.getString(7));
				pojo.setPhysicalport(rs.getInt(8));

				list.add(pojo);
			}

			// These objects are closed here and again in finally. Closing an already-closed JDBC
			// statement or connection has no effect.
			rs.close();
			prepareStmt.close();
			connection.close();

		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		} finally {
			try {
				if (prepareStmt != null)
					prepareStmt.close();
				connection.close();
			} catch (SQLException e) {
			}
		}

		return gson.toJson(list);
	}

	/**
	 * Reads the server's IP before deleting the row, because checkFlag needs it and it can no
	 * longer be read after the delete.
	 */
	public void delete(int id) {
		
		String IpAddress = null;
		connection = getConnection();
		
		
		PreparedStatement prepareStmt1 =null;
		ResultSet rs= null;
		// The lookup names loadbalancer.server while the delete names server, so both must resolve
		// to the same table for the IP to belong to the deleted row.
		String getIp = "select SERVERIP from loadbalancer.server where Id="+id;
		try {
				prepareStmt1 = connection.prepareStatement(getIp);
				rs = prepareStmt1.executeQuery();
				// If several rows match, the last IP wins. If none match, IpAddress stays null and
				// checkFlag writes the text null.
				while(rs.next()) {
					IpAddress=rs.getString(1);
				}
				String query = "Delete from server where Id= " + id;
				prepareStmt = connection.prepareStatement(query);
				prepareStmt.execute();
				// checkFlag receives 1 as its id, not the deleted row's id.
				checkFlag(1, "DELETE",IpAddress);
			
		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		} finally {
			try {
				if (prepareStmt != null)
					prepareStmt.close();
				connection.close();
				if (prepareStmt1 != null)
					prepareStmt1.close();
				if (rs != null)
					rs.close();
			} catch (SQLException e) {

			}

		}

	}

	/**
	 * Overwrites every column of the row whose ID equals pojo.getId(), so fields left unset on the
	 * pojo overwrite the stored values too.
	 */
	public void update(ServerPojo pojo) {

		
		String query = "UPDATE server SET SERVERNAME = ? , SERVERIP = ? , SERVERPORT = ? , MAXCONNECTION = ? , SERVERMAC = ? , ADMINSTATUS = ? , PHYSICALPORT = ? WHERE ID=? ";

		try {
			connection = getConnection();

			int paramIndex = 0;

			prepareStmt = connection.prepareStatement(query);

			
			// paramIndex is incremented before each bind, which numbers the placeholders 1 to 8 in
			// SET-list order and binds the ID last, to the WHERE clause.
			paramIndex++;
			// Null or empty strings are bound as SQL NULL, so an empty text field in the pojo
			// clears the column.
			if (pojo.getName() == null || pojo.getName().isEmpty())
				prepareStmt.setObject(paramIndex, null);
			else
				prepareStmt.setObject(paramIndex, pojo.getName());

			paramIndex++;
			if (pojo.getIP() == null || pojo.getIP().isEmpty())
				prepareStmt.setObject(paramIndex, null);
			else
				prepareStmt.setObject(paramIndex, pojo.getIP());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getPort());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getConnections());

			paramIndex++;
			if (pojo.getMac() == null || pojo.getMac().isEmpty())
				prepareStmt.setObject(paramIndex, null);
			else
				prepareStmt.setObject(paramIndex, pojo.getMac());

			paramIndex++;
			if (pojo.getStatus() == null || pojo.getStatus().isEmpty())
				prepareStmt.setObject(paramIndex, null);
			else
				prepareStmt.setObject(paramIndex, pojo.getStatus());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getPhysicalport());
			
			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getId());

			
			

			prepareStmt.execute();
			// Runs only if execute did not throw, and records the pojo's new IP rather than the IP
			// the row held before.
			checkFlag(1,"MODIFY",pojo.getIP());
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
	 * Inserts a row from the pojo without binding an ID, so pojo.getId() plays no part here.
	 */
	public void create(ServerPojo pojo) {

		

		String query = "INSERT INTO server(SERVERNAME,SERVERIP,SERVERPORT,MAXCONNECTION,SERVERMAC,ADMINSTATUS,PHYSICALPORT) VALUES(?,?,?,?,?,?,?) ";

		try {
			connection = getConnection();

			int paramIndex = 0;

			prepareStmt = connection.prepareStatement(query);

			
			// Uses the same binding rules as update, with seven placeholders numbered 1 to 7 and
			// null or empty strings stored as NULL.
			paramIndex++;
			if (pojo.getName() == null || pojo.getName().isEmpty())
				prepareStmt.setObject(paramIndex, null);
			else
				prepareStmt.setObject(paramIndex, pojo.getName());

			paramIndex++;
			if (pojo.getIP() == null || pojo.getIP().isEmpty())
				prepareStmt.setObject(paramIndex, null);
			else
				prepareStmt.setObject(paramIndex, pojo.getIP());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getPort());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getConnections());

			paramIndex++;
			if (pojo.getMac() == null || pojo.getMac().isEmpty())
				prepareStmt.setObject(paramIndex, null);
			else
				prepareStmt.setObject(paramIndex, pojo.getMac());

			paramIndex++;
			if (pojo.getStatus() == null || pojo.getStatus().isEmpty())
				prepareStmt.setObject(paramIndex, null);
			else
				prepareStmt.setObject(paramIndex, pojo.getStatus());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getPhysicalport());

			prepareStmt.execute();
			checkFlag(1,"ADD",pojo.getIP());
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
	 * Writes one line with the id, the action and the IP separated by single spaces, for example 1
	 * ADD followed by the IP. FileWriter opens without append, so the file holds only the latest
	 * action. The missing-file branch first calls createNewFile, and then both branches write the
	 * same line.
	 */
	private void checkFlag(int id,String action,String IpAddress) {
		File file = null;
		String filePath=null;
		try {
			ReadConf readConf = new ReadConf();
			// The path comes from the check property via ReadConf. Any exception while building or
			// writing the file is printed and not passed to the caller.
			filePath=readConf.getPropValues("check");
			file = new File(filePath);

			if (!file.exists()) {
				file.createNewFile();
				FileWriter fw = new FileWriter(file.getAbsoluteFile());
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(id+"");
				bw.write(" ");
				bw.write(action);
				bw.write(" ");
				// Concatenating an empty string turns a null IP into the text null, so write does
				// not throw.
				bw.write(IpAddress+"");
				bw.newLine();
				bw.close();

			} else {
				FileWriter fw = new FileWriter(file.getAbsoluteFile());
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(id+"");
				bw.write(" ");
				bw.write(action);
				bw.write(" ");
				bw.write(IpAddress+"");
				bw.newLine();
				bw.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs one read of the server table and discards the JSON.
	 */
	public static void main(String[] args) {
		ServerDAO dao = new ServerDAO();
		dao.getJsonString();
	}

}
