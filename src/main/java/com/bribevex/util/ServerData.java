/*
 * Builds a status report from the bundled flows.txt resource: each line is kept as text and paired
 * with the ADMINSTATUS that loadbalancer.server holds for the line's third space-separated token.
 * The list is serialized with Gson, and the controller's ipaddress is appended after an ampersand,
 * so the two parts are separated by "&". Each lookup opens and closes its own JNDI connection, one
 * per line plus one for the controller.
 */
package com.bribevex.util;

import com.google.gson.Gson;
import com.bribevex.DAO.ServerEffData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ServerData {

	private Connection getConnection() {
		return DBUtil.getJNDIConnection();
	}

	public String getServerData() {
		String sCurrentLine = null;
		InputStream inputStream = null;
		BufferedReader reader = null;
		ArrayList<ServerEffData> serverEffData = new ArrayList<>();
		// Looked up before the file is read, so it is still appended when reading stops on an
		// IOException.
		String controllerIp = getControllerIp();
		try {
			inputStream = getClass().getClassLoader().getResourceAsStream("flows.txt");
			reader = new BufferedReader(new InputStreamReader(inputStream));
			while ((sCurrentLine = reader.readLine()) != null) {
				System.out.println("while " + sCurrentLine);
				String status = getServerStatus(sCurrentLine);
				ServerEffData serverEff = new ServerEffData();
				serverEff.setValue(sCurrentLine);
				serverEff.setStatus(status);
				serverEffData.add(serverEff);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (reader != null)
					reader.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		Gson gson = new Gson();
		// If no controller row exists, getControllerIp returns null and the string ends in
		// "&null".
		return gson.toJson(serverEffData) + "&" + controllerIp;

	}

	private String getServerStatus(String check) {
		String result = null;
		ResultSet rs = null;
		PreparedStatement prepareStmt = null;
		Connection connection = null;
		try {
			String[] scurrentSplit = check.split(" ");
			// The address is the third token: for the line "p q r s" the lookup uses "r"; a line
			// with fewer than three tokens throws, is caught below, and yields a null status.
			String ipAddress = scurrentSplit[2];
			String serverQuery = "select ADMINSTATUS from loadbalancer.server where SERVERIP = ?";
			connection = getConnection();
			prepareStmt = connection.prepareStatement(serverQuery);
			prepareStmt.setString(1, ipAddress);
			rs = prepareStmt.executeQuery();

			// If several rows match, the last one's status wins; with none, result stays null.
			while (rs.next()) {

				result = rs.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (prepareStmt != null)
					prepareStmt.close();
				connection.close();
			} catch (Exception ex) {
			}
		}
		return result;
	}

	private String getControllerIp() {

		String result = null;
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement prepareStmt = null;
		try {

			String serverQuery = "select ipaddress from loadbalancer.controller";
			connection = getConnection();
			prepareStmt = connection.prepareStatement(serverQuery);
			rs = prepareStmt.executeQuery();

			// Only the last row's ipaddress is kept, and null is returned when the table is empty
			// or the query fails.
			while (rs.next()) {

				result = rs.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (prepareStmt != null)
					prepareStmt.close();
				connection.close();
			} catch (Exception ex) {
			}
		}
		return result;
	}

}
