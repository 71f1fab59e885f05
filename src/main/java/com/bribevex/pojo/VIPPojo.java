/*
 * Holds a vip row's VId and VName; VIPDAO fills and reads it through these accessors.
 */
package com.bribevex.pojo;

public class VIPPojo {
	private int VId;
	private String VName;

	public int getVId() {
		return VId;
	}

	public String getVName() {
		return VName;
	}

	public void setVId(int vId) {
		VId = vId;
	}

	public void setVName(String vName) {
		VName = vName;
	}
}
