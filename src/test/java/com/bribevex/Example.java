package com.bribevex;

import com.bribevex.DAO.ClusterConfDAO;
import com.bribevex.DAO.ClusterDAO;
import com.bribevex.DAO.ServerDAO;
import com.bribevex.pojo.ClusterConfPojo;
import com.bribevex.pojo.ClusterPojo;
import com.bribevex.pojo.ServerPojo;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/**
 * Creates a cluster and a server, assigns the server to the cluster and prints the DAOs' JSON lists.
 */
public class Example {

	public static void main(String[] args) {
		ClusterDAO clusterDAO = new ClusterDAO();
		ClusterPojo cluster = new ClusterPojo();
		cluster.setName("Example cluster");
		cluster.setPhysicalport(4);
		clusterDAO.create(cluster);

		ServerDAO serverDAO = new ServerDAO();
		ServerPojo server = new ServerPojo();
		server.setName("web-1");
		server.setIP("192.0.2.10");
		server.setPort(8080);
		server.setConnections(100);
		server.setMac("00:00:5e:00:53:01");
		server.setStatus("UP");
		server.setPhysicalport(1);
		serverDAO.create(server);

		// The new rows are the last of each list; their ids come from the database.
		JsonArray clusters = JsonParser.parseString(clusterDAO.getJsonString()).getAsJsonArray();
		JsonArray servers = JsonParser.parseString(serverDAO.getJsonString()).getAsJsonArray();
		ClusterConfPojo conf = new ClusterConfPojo();
		conf.setCId(clusters.get(clusters.size() - 1).getAsJsonObject().get("CId").getAsInt());
		conf.setSId(servers.get(servers.size() - 1).getAsJsonObject().get("Id").getAsInt());
		ClusterConfDAO clusterConfDAO = new ClusterConfDAO();
		clusterConfDAO.create(conf);

		System.out.println("clusters: " + clusterDAO.getJsonString());
		System.out.println("servers: " + serverDAO.getJsonString());
		System.out.println("cluster members: " + clusterConfDAO.getJsonString());
	}
}
