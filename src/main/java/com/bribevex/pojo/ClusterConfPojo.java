/*
 * Holds one cluster configuration record with a getter/setter pair for each of its eight fields,
 * mixing the Id, SId and CId integers with name, server address and port values. It carries no
 * logic or validation: ints read as 0 and strings as null until set, and Gson would use the field
 * names as JSON keys.
 */
package com.bribevex.pojo;

public class ClusterConfPojo {
	private int Id;
	private String Name;
	private String SName;
	private String ServerIp;
	private int Serverport;
	private int SId;
	private int Physicalport;
	private int CId;

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getSName() {
		return SName;
	}

	public String getServerIp() {
		return ServerIp;
	}

	public int getServerport() {
		return Serverport;
	}

	public int getSId() {
		return SId;
	}

	public int getPhysicalport() {
		return Physicalport;
	}

	public int getCId() {
		return CId;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public void setServerIp(String serverIp) {
		ServerIp = serverIp;
	}

	public void setServerport(int serverport) {
		Serverport = serverport;
	}

	public void setSId(int sId) {
		SId = sId;
	}

	public void setPhysicalport(int physicalport) {
		Physicalport = physicalport;
	}

	public void setCId(int cId) {
		CId = cId;
	}
}
