package com.bribevex.pojo;

/**
 * Holds one security question as read by UserDAO: the id from column 1 and the text from column 2.
 */
public class SecurityQesPojo {
	private int Id;
	private String Name;

	public void setId(int id) {
		Id = id;
	}

	public void setName(String name) {
		Name = name;
	}
}
