package com.bribevex.DAO;

/**
 * One line of flows.txt and the status of the server it names, as written by ServerData.
 */
public class ServerEffData {
	private String Value;
	private String Status;

	public void setValue(String value) {
		Value = value;
	}

	public void setStatus(String status) {
		Status = status;
	}
}
