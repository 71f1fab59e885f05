/*
 * Holds one VIP configuration record: its own Id, the VName, Virtual, Algorithm and Name strings,
 * and the VId, AId and CId integers, each with a getter and setter. There is no logic, so unset
 * ints read as 0 and strings as null, and Gson would use these field names as JSON keys.
 */
package com.bribevex.pojo;

public class VIPConfigPojo {
	private int Id;
	private String VName;
	private String Virtual;
	private String Algorithm;
	private String Name;
	private int VId;
	private int AId;
	private int CId;

	public int getId() {
		return Id;
	}

	public String getVName() {
		return VName;
	}

	public String getVirtual() {
		return Virtual;
	}

	public String getName() {
		return Name;
	}

	public int getVId() {
		return VId;
	}

	public int getAId() {
		return AId;
	}

	public int getCId() {
		return CId;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setVName(String vName) {
		VName = vName;
	}

	public void setVirtual(String virtual) {
		Virtual = virtual;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setVId(int vId) {
		VId = vId;
	}

	public void setAId(int aId) {
		AId = aId;
	}

	public void setCId(int cId) {
		CId = cId;
	}

	public String getAlgorithm() {
		return Algorithm;
	}

	public void setAlgorithm(String algorithm) {
		Algorithm = algorithm;
	}

}
