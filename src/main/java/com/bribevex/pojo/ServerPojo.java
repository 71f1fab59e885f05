/*
 * Carries one server's id, name, IP, port, connection count, MAC, status and physical port through
 * paired getters and setters with no other logic. ServerDAO.create and update take one, and the
 * DAO's JSON listing uses these same names as keys.
 */
package com.bribevex.pojo;

/**
 * Plain holder for one server row, without checks. Unset ints read as 0 and unset strings as null.
 */
public class ServerPojo {
	/**
	 * DAOTest creates a server with Id 0 and lists it back as Id 1, so the database assigns the
	 * id; update uses it to pick the row.
	 */
	private int Id;
	private String Name;
	private String IP;
	private int Port;
	private int Connections;
	private String Mac;
	private String Status;
	private int Physicalport;

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getIP() {
		return IP;
	}

	public int getPort() {
		return Port;
	}

	public int getConnections() {
		return Connections;
	}

	public String getMac() {
		return Mac;
	}

	public String getStatus() {
		return Status;
	}

	public int getPhysicalport() {
		return Physicalport;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public void setPort(int port) {
		Port = port;
	}

	public void setConnections(int connections) {
		Connections = connections;
	}

	public void setMac(String mac) {
		Mac = mac;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public void setPhysicalport(int physicalport) {
		Physicalport = physicalport;
	}
}
