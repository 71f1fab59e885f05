/*
 * Maintains the cluster table, where each row holds a cluster name and a count of physical ports,
 * and serialises its rows to JSON with Gson. Every method takes a fresh connection from
 * DBUtil.getJNDIConnection into the shared connection field, prepares one or two statements, and
 * closes them in finally. delete also removes the cluster's rows from cluster_conf, so that table
 * is not left pointing at a deleted cluster.
 */
package com.bribevex.DAO;

import com.google.gson.Gson;
import com.bribevex.pojo.ClusterPojo;
import com.bribevex.util.DBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ClusterDAO {

	private Connection connection;
	private PreparedStatement prepareStmt;

	static final String JDBC_DRIVER = "com.mysql.jdbc.Driver";
	static final String DB_URL = "jdbc:mysql://203.0.113.72:3306/loadbalancer";

	static final String USER = "root";
	static final String PASS = "";

	/**
	 * This will connect to given database
	 */
	private Connection getConnection() {

		return DBUtil.getJNDIConnection();

	}

	public String getJsonString() {

		// SELECT * is read by position below, so the cluster table's first three columns must be
		// id, name and port count, in that order.
		String selQuery = "SELECT * FROM cluster";

		Gson gson = new Gson();
		List<ClusterPojo> list = new ArrayList<ClusterPojo>();

		try {
			connection = getConnection();

			prepareStmt = connection.prepareStatement(selQuery);

			ResultSet rs = prepareStmt.executeQuery();
			while (rs.next()) {
				ClusterPojo pojo = new ClusterPojo();
				int j = 1;
				pojo.setCId(rs.getInt(j++));
				pojo.setName(rs.getString(j++));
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

		// The cluster row is deleted before its cluster_conf rows; if the first statement throws,
		// the second never runs and the pairings stay.
		String clusterDel = "Delete from cluster where Id= " + id;
		String clusterConf = "delete from cluster_conf where clusterid=" + id;

		try {
			connection = getConnection();

			prepareStmt = connection.prepareStatement(clusterDel);

			prepareStmt.execute();
			// Closed before the field is reassigned; otherwise the first statement would be
			// dropped without being closed.
			prepareStmt.close();
			
			prepareStmt = connection.prepareStatement(clusterConf);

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

	public void update(ClusterPojo pojo) {

		String query = "update cluster set clustername = ? , numofphyports = ? where id=?";
		try {
			connection = getConnection();

			int paramIndex = 0;
			prepareStmt = connection.prepareStatement(query);

			paramIndex++;
			// A null or empty name is stored as SQL NULL, so an update with name "" clears the
			// column.
			if (pojo.getName() != null && !pojo.getName().isEmpty()) {
				prepareStmt.setObject(paramIndex, pojo.getName());
			} else {
				prepareStmt.setObject(paramIndex, null);
			}

			paramIndex++;
			// getPhysicalport fills numofphyports, and the cluster id goes last to match the WHERE
			// placeholder: indexes 1, 2 and 3 are name, ports and id.
			prepareStmt.setObject(paramIndex, pojo.getPhysicalport());
			
			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getCId());
			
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

	public void create(ClusterPojo pojo) {

		// Only the name and port count are bound; the database assigns the id.
		String query = "insert into  cluster (clustername, numofphyports) values(?,?)";

		try {
			connection = getConnection();

			int paramIndex = 0;
			prepareStmt = connection.prepareStatement(query);

			paramIndex++;
			if (pojo.getName() != null && !pojo.getName().isEmpty()) {
				prepareStmt.setObject(paramIndex, pojo.getName());
			} else {
				prepareStmt.setObject(paramIndex, null);
			}

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getPhysicalport());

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
	 * Inserts a cluster named "Cluster 1" with 3030 ports, then runs the list query and discards
	 * its JSON.
	 */
	public static void main(String[] args) {
		ClusterDAO dao = new ClusterDAO();
		
		ClusterPojo pojo = new ClusterPojo();
		pojo.setName("Cluster 1");
		pojo.setPhysicalport(3030);
		dao.create(pojo);
		 
		dao.getJsonString();
		
	}
}
