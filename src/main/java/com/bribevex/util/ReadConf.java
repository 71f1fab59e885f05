/*
 * Reloads config.properties on every call and returns the value for one key, or null when the key
 * is absent.
 */
package com.bribevex.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads values from config.properties on the classpath.
 */
public class ReadConf {

	public String getPropValues(String key) throws IOException {
		Properties prop = new Properties();
		try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream("config.properties")) {
			// A missing config.properties gives a null stream, which load rejects with a
			// NullPointerException.
			prop.load(inputStream);
		}
		return prop.getProperty(key);
	}
}
