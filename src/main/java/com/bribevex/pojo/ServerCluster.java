/*
 * Holds one server's SId, SName, IP, Port and Physicalport through getter/setter pairs; it does no
 * validation, so ports may be any int and unset fields read as 0 or null.
 */
package com.bribevex.pojo;

public class ServerCluster {
	private int SId;
	private String SName;
	private String IP;
	private int Port;
	private int Physicalport;

	public int getSId() {
		return SId;
	}

	public String getSName() {
		return SName;
	}

	public String getIP() {
		return IP;
	}

	public int getPort() {
		return Port;
	}

	public int getPhysicalport() {
		return Physicalport;
	}

	public void setSId(int sId) {
		SId = sId;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public void setPort(int port) {
		Port = port;
	}

	public void setPhysicalport(int physicalport) {
		Physicalport = physicalport;
	}
}
