/*
 * Looks up the DataSource by JNDI name on every call and returns a new connection, which callers
 * close, as DAOTest does with try-with-resources.
 */
package com.bribevex.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Hands out connections from the container's DataSource jdbc/loadbalancer.
 */
public class DBUtil {

	public static Connection getJNDIConnection() {
		Connection con = null;
		try {
			DataSource ds = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/loadbalancer");
			con = ds.getConnection();
		} catch (NamingException | SQLException e) {
			// A failed lookup or connection is only printed, and null is returned.
			System.out.println(e.getMessage());
		}
		return con;
	}
}
