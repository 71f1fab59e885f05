/*
 * Declares user id and name fields, but with no accessors or constructors.
 */
package com.bribevex.pojo;

public class UserPojo {
	private int userid;
	private String username;
}
