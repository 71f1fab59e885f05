/*
 * Holds a cluster's CId, Name and Physicalport through getter/setter pairs; unset ints read as 0
 * and the name as null.
 */
package com.bribevex.pojo;

public class ClusterPojo {
	private int CId;
	private String Name;
	private int Physicalport;

	public int getPhysicalport() {
		return Physicalport;
	}

	public void setPhysicalport(int physicalport) {
		Physicalport = physicalport;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getCId() {
		return CId;
	}

	public void setCId(int cId) {
		CId = cId;
	}

}
