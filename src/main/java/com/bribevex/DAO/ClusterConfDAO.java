/*
 * Reads and writes the cluster_conf table, which pairs a cluster id with a server id, and returns
 * query results as JSON built with Gson. Each public method gets its own connection from
 * DBUtil.getJNDIConnection and stores it and its statement in the shared fields. It then runs one
 * statement and closes both in a finally block. getServerJson lists servers not yet paired,
 * getJsonString lists existing pairings joined with cluster and server details, and delete, update
 * and create each change a single row.
 */
package com.bribevex.DAO;

import com.google.gson.Gson;
import com.bribevex.pojo.ClusterConfPojo;
import com.bribevex.pojo.ServerCluster;
import com.bribevex.util.DBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ClusterConfDAO {

	/**
	 * Every method uses these fields and overwrites them on each call, so they only ever hold the
	 * handles of the latest call.
	 */
	private Connection connection;
	private PreparedStatement prepareStmt;

	static final String JDBC_DRIVER = "com.mysql.jdbc.Driver";
	static final String DB_URL = "jdbc:mysql://203.0.113.72:3306/loadbalancer";

	static final String USER = "root";
	static final String PASS = "<DB_PASSWORD>";

	/**
	 * This will connect to given database
	 */
	private Connection getConnection() {

		return DBUtil.getJNDIConnection();

	}

	public String getServerJson() {
		
		// Picks servers whose id appears in no cluster_conf row, that is, servers not yet placed
		// in a cluster; under SQL's NOT IN rules, a NULL serverid in cluster_conf makes this
		// return no rows.
		String selQuery = " select distinct s.id as sid, "
				+ " s.servername, "
				+ " s.serverip, "
				+ " s.serverport, "
				+ " s.physicalport "
				+ " from server s"
				+ " where s.id not in (select serverid from cluster_conf) "
				;

		Gson gson = new Gson();
		List<ServerCluster> list = new ArrayList<ServerCluster>();

		try {
			connection = getConnection();

			prepareStmt = connection.prepareStatement(selQuery);

			ResultSet rs = prepareStmt.executeQuery();
			while (rs.next()) {
				ServerCluster pojo = new ServerCluster();
				// Columns are read by position, so j runs from 1 to 5 in select-list order: id,
				// name, IP, port, physical port.
				int j = 1;
				pojo.setSId(rs.getInt(j++));
				pojo.setSName(rs.getString(j++));
				pojo.setIP(rs.getString(j++));
				pojo.setPort(rs.getInt(j++));
				pojo.setPhysicalport(rs.getInt(j++));
				list.add(pojo);
			}

			rs.close();
			prepareStmt.close();
			connection.close();

		} catch (SQLException sqle) {
			// After a failure the rows gathered so far are still serialised, so a caller may get a
			// partial list or "[]".
			System.out.println(sqle.getMessage());
		} finally {
			try {
				if (prepareStmt != null)
					prepareStmt.close();
				connection.close();
			} catch (SQLException e) {
			}
		}
		// Gson turns the list into a JSON array with one object per row; an empty result gives
		// "[]".
		return gson.toJson(list);

	}

	public String getJsonString() {
		
		// The join is written in WHERE, so a pairing appears only if both its cluster row and its
		// server row exist; columns 1 to 8 feed the setters below in order.
		String selQuery = " select cc.id,c.id as cid,s.id as Sid,"
				+ "c.clustername,"
				+ "s.servername,s.serverip,s.serverport,s.physicalport "
				+ " from server s, cluster c ,cluster_conf cc "
				+ " where cc.clusterid=c.id and cc.serverid=s.id "
				;

		Gson gson = new Gson();
		List<ClusterConfPojo> list = new ArrayList<ClusterConfPojo>();

		try {
			connection = getConnection();

			prepareStmt = connection.prepareStatement(selQuery);

			ResultSet rs = prepareStmt.executeQuery();
			while (rs.next()) {
				ClusterConfPojo pojo = new ClusterConfPojo();
				int j = 1;
				pojo.setId(rs.getInt(j++));
				pojo.setCId(rs.getInt(j++));
				pojo.setSId(rs.getInt(j++));
				pojo.setName(rs.getString(j++));
				pojo.setSName(rs.getString(j++));
				pojo.setServerIp(rs.getString(j++));
				pojo.setServerport(rs.getInt(j++)); 
				pojo.setPhysicalport(rs.getInt(j++)); 			
				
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

		// Deletes the one pairing with this primary key; if no row matches, nothing is deleted.
		String query = "Delete from cluster_conf where id= " + id;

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

	public void update(ClusterConfPojo pojo) {

		String query = " update cluster_conf set clusterid = ? ,serverid = ? where id = ? ";
		try {
			connection = getConnection();

			// Pre-incremented, so the placeholders get JDBC's 1-based indexes: 1 is the cluster
			// id, 2 is the server id, and 3 is the row id in the WHERE clause.
			int paramIndex = 0;
			prepareStmt = connection.prepareStatement(query);

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getCId());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getSId());
			paramIndex++;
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

	public void create(ClusterConfPojo pojo) {

		// The id column is not supplied, so the database assigns it, and the new id is not read
		// back.
		String query = " insert into cluster_conf(clusterid,serverid) values(?,?) ";

		try {
			connection = getConnection();

			int paramIndex = 0;
			prepareStmt = connection.prepareStatement(query);

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getCId());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getSId());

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
	 * Runs the pairing query once and discards the JSON, which exercises the connection and the
	 * query.
	 */
	public static void main(String[] args) {
		ClusterConfDAO dao = new ClusterConfDAO();

		dao.getJsonString();
	}
}
