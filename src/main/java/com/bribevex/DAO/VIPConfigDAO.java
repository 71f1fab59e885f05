/*
 * Reads and writes the vip_conf table, which links a virtual server IP to a cluster, a VIP and an
 * algorithm by their ids. getJsonString joins vip_conf with vip, algorithm and cluster so the JSON
 * carries their names next to the ids. delete, update and create change only vip_conf. As in
 * ServerDAO, each call reassigns the connection and statement fields, SQLExceptions are printed
 * instead of thrown, and no check file is written.
 */
package com.bribevex.DAO;

import com.google.gson.Gson;
import com.bribevex.pojo.VIPConfigPojo;
import com.bribevex.util.DBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VIPConfigDAO {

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

	public String getJsonString() {

		// The joins are inner joins written in the WHERE clause, so a vip_conf row whose cluster,
		// VIP or algorithm id has no match is left out of the result.
		String selQuery = " select vc.id as id, vc.vipserverip as virtual, "
				+ " a.algorithm as algorithm, " + " vc.clusterid as cid, " + " vc.vipid as vid, "
				+ " vc.aid as aid, " + " v.vipname as vaname, " + " c.clustername as name " + " from vip_conf vc , vip v,algorithm a, cluster c "
				+ " where vc.clusterid=c.id and vc.vipid=v.id  and a.id=vc.aid";

		Gson gson = new Gson();
		List<VIPConfigPojo> list = new ArrayList<VIPConfigPojo>();

		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(selQuery);

			ResultSet rs = prepareStmt.executeQuery();

			while (rs.next()) {

				VIPConfigPojo pojo = new VIPConfigPojo();

				// Positions 1 to 8 follow the SELECT list: id, virtual IP, algorithm name, cluster
				// id, VIP id, algorithm id, VIP name and cluster name.
				pojo.setId(rs.getInt(1));
				pojo.setVirtual(rs.getString(2));
				pojo.setAlgorithm(rs.getString(3));
				pojo.setCId(rs.getInt(4));
				pojo.setVId(rs.getInt(5));
				pojo.setAId(rs.getInt(6));
				pojo.setVName(rs.getString(7));
				pojo.setName(rs.getString(8));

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

	/**
	 * Removes the row by id. An id with no row changes nothing and reports nothing.
	 */
	public void delete(int id) {
		String query = "Delete from vip_conf where Id= " + id;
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

	public void update(VIPConfigPojo pojo) {

		
		String query = "update vip_conf set vipserverip=? , clusterid=? ,vipid =? , aid =? where id=?";
		try {
			connection = getConnection();

			// Placeholders 1 to 5 take the virtual IP (null or empty stored as NULL), the cluster
			// id, the VIP id, the algorithm id and finally the row id for the WHERE clause.
			int paramIndex = 0;

			prepareStmt = connection.prepareStatement(query);

			
			paramIndex++;
			if (pojo.getVirtual() == null || pojo.getVirtual().isEmpty())
				prepareStmt.setObject(paramIndex, null);
			else
				prepareStmt.setObject(paramIndex, pojo.getVirtual());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getCId());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getVId());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getAId());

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

	/**
	 * Inserts with four placeholders and does not use the pojo's id. The ids must match existing
	 * cluster, vip and algorithm rows for the new row to appear in getJsonString.
	 */
	public void create(VIPConfigPojo pojo) {

		String query = "insert into vip_conf(vipserverip,clusterid,vipid,aid)  values(?,?,?,?)";
		
		try {
			connection = getConnection();

			int paramIndex = 0;

			prepareStmt = connection.prepareStatement(query);

			
			paramIndex++;
			if (pojo.getVirtual() == null || pojo.getVirtual().isEmpty())
				prepareStmt.setObject(paramIndex, null);
			else
				prepareStmt.setObject(paramIndex, pojo.getVirtual());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getCId());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getVId());

			paramIndex++;
			prepareStmt.setObject(paramIndex, pojo.getAId());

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
	 * Runs one joined read and discards the JSON.
	 */
	public static void main(String[] args) {
		VIPConfigDAO dao = new VIPConfigDAO();
		dao.getJsonString();
	}

}
