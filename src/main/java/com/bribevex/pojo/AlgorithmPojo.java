/*
 * Holds one algorithm row's id and text; Gson writes its field names, AId and Algorithm, as JSON
 * keys.
 */
package com.bribevex.pojo;

public class AlgorithmPojo {
	private int AId;
	private String Algorithm;

	public int getAId() {
		return AId;
	}

	public String getAlgorithm() {
		return Algorithm;
	}

	public void setAId(int aId) {
		AId = aId;
	}

	public void setAlgorithm(String algorithm) {
		Algorithm = algorithm;
	}
}
