/*
 * Holds a controller's Id, IP address, MAC address and Switch string through getter/setter pairs
 * with no checks.
 */
package com.bribevex.pojo;

public class ControllerPojo {
	private int Id;
	private String IPAddr;
	private String MacAddr;
	private String Switch;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getIPAddr() {
		return IPAddr;
	}

	public void setIPAddr(String iPAddr) {
		IPAddr = iPAddr;
	}

	public String getMacAddr() {
		return MacAddr;
	}

	public void setMacAddr(String macAddr) {
		MacAddr = macAddr;
	}

	public String getSwitch() {
		return Switch;
	}

	/**
	 * The parameter is named switchValue because switch is a reserved word in Java.
	 */
	public void setSwitch(String switchValue) {
		Switch = switchValue;
	}
}
