/*
 * Stores and checks accounts in the user table, keeping each password as Triple DES ciphertext
 * encoded in Base64. On login the stored value is decrypted so the plain text can be compared. The
 * database methods each open their own connection from DBUtil.getJNDIConnection, and the only
 * state they share is the secretKey constant. createUser and setNewPassword call encrypt before
 * writing, checkLogin calls decrypt on the stored value, and validateSecurityAnswer matches a
 * user, a question id and an answer together. Results come back as strings such as success and
 * failed, or as booleans, and SQLExceptions are printed rather than thrown.
 */
package com.bribevex.DAO;

import com.google.gson.Gson;
import com.bribevex.pojo.SecurityQesPojo;
import com.bribevex.util.DBUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.xml.bind.DatatypeConverter;

public class UserDAO {
	/**
	 * This is the key material for encrypt and decrypt. DESedeKeySpec uses the first 24 bytes of
	 * getBytes() and rejects a shorter array. Changing the value leaves passwords stored under the
	 * old key undecryptable.
	 */
	static final String secretKey = "REPLACE_WITH_24_CHAR_KEY";

	private static Connection getConnection() {
		return DBUtil.getJNDIConnection();
	}

	/**
	 * Returns true when the user table has at least one row. An SQLException leaves the result
	 * false.
	 */
	public static boolean isLoginExists() {

		String query = "select * from user";
		boolean flag = false;
		Connection connection = null;
		PreparedStatement prepareStmt = null;
		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(query);

			ResultSet rs = prepareStmt.executeQuery();

			if (rs.next()) {
				flag = true;
			}
			rs.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				prepareStmt.close();
				connection.close();
			} catch (SQLException e) {

			}
		}
		return flag;
	}

	/**
	 * Returns success or failed for a user name, or an empty string if an SQLException occurs.
	 * Crypto exceptions raised while decrypting the stored password propagate to the caller.
	 */
	public static String checkLogin(String userName, String password)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, UnsupportedEncodingException, IllegalBlockSizeException,
			BadPaddingException, IOException {

		String pwdQuery = "Select password from user where username = ?";
		ResultSet rs = null;
		
		String retval = "";
		Connection connection = null;
		PreparedStatement prepareStmt = null;
		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(pwdQuery);
			prepareStmt.setString(1, userName);
			rs = prepareStmt.executeQuery();
			// isBeforeFirst is false only when the result has no rows, so an unknown user name
			// yields failed without entering the loop.
			if (!rs.isBeforeFirst()) {
				retval = "failed";
			}

			// With duplicate user names every row is checked, and the last row decides the result.
			while (rs.next()) {
				String decryptPwd = decrypt(rs.getString("password"));
				if (decryptPwd.equals(password))
					retval = "success";

				else
					retval = "failed";

			}
			rs.close();
		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		} finally {
			try {
				prepareStmt.close();
				connection.close();
			} catch (SQLException e) {

			}

		}
		return retval;
	}

	/**
	 * Encrypts before opening the connection, so a crypto exception leaves the database untouched.
	 * Returns true only when at least one row for the user was updated.
	 */
	public static boolean setNewPassword(String password, String user) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException {
		String encryptPwd = encrypt(password);
		String updatePwdQuery = "update user set password = ? where username = ?";

		boolean success = false;
		Connection connection = getConnection();
		PreparedStatement prepareStmt = null;

		try {
			prepareStmt = connection.prepareStatement(updatePwdQuery);
			prepareStmt.setString(1, encryptPwd);
			prepareStmt.setString(2, user);

			// executeUpdate returns the number of rows changed, and 0 means no user has that name.
			success = prepareStmt.executeUpdate() > 0;

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (prepareStmt != null)
					prepareStmt.close();
				connection.close();
			} catch (SQLException e) {
			}
		}

		return success;
	}

	/**
	 * Returns User already exist when the name is taken, User created successfully after the
	 * insert, or an empty string if an SQLException occurs.
	 */
	public static String createUser(String userName, String password, String question, String answer)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, UnsupportedEncodingException, IllegalBlockSizeException,
			BadPaddingException {
		String checkUserExistence = "select * from user where username =?";
		String encryptPwd = encrypt(password);
		String inserQuery = "INSERT INTO user (username, password, secid, sec_answer)" + "VALUES (?,?,?,?)";
		String retVal = "";
		boolean success = false;
		Connection connection = getConnection(); // this is your DB connection
		PreparedStatement prepareStmt = null;
		ResultSet rs = null;
		

		try {
			prepareStmt = connection.prepareStatement(checkUserExistence);
			prepareStmt.setString(1, userName);
			rs = prepareStmt.executeQuery();
			// Any existing row with the same user name stops the insert.
			if (rs.next()) {
				retVal = "User already exist";
				success = false;
			} else {
				success = true;
			}

			if (success) {
				// Closes the lookup statement before reassigning prepareStmt, because the finally
				// block can close only the latest statement.
				prepareStmt.close();
				prepareStmt = connection.prepareStatement(inserQuery);
				prepareStmt.setString(1, userName);
				prepareStmt.setString(2, encryptPwd);
				// The question parameter goes into secid, the column validateSecurityAnswer
				// compares against. The answer is stored as given, without encryption.
				prepareStmt.setString(3, question);
				prepareStmt.setString(4, answer);
				
				// execute returns false for an INSERT because it produces no result set, so
				// success is false even when the row is added. The method returns the message, not
				// this flag.
				success = prepareStmt.execute();
				retVal = "User created successfully";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (prepareStmt != null)
					prepareStmt.close();
				connection.close();
			} catch (SQLException e) {
			}
		}

		return retVal;

	}

	/**
	 * Returns success when one row matches the user name, the answer and the question id together.
	 * It returns failure otherwise, including after an SQLException.
	 */
	public static String validateSecurityAnswer(String userName, String question, String answer) {
		String secuQueryQuestion = "Select sec_answer from user where username = '" + userName + "'";
		String secuAnwerquery = "Select sec_answer from user where username = ? and sec_answer = ? and secid =?";
		ResultSet rs = null;
		
		String retVal = "failure";
		Connection connection = null;
		PreparedStatement prepareStmt = null;
		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(secuAnwerquery);
			prepareStmt.setString(1, userName);
			prepareStmt.setString(2, answer);
			prepareStmt.setString(3, question);
			rs = prepareStmt.executeQuery();
			// getFetchSize reports the driver's fetch-size hint, not the number of matching rows.
			System.out.println("size : " + rs.getFetchSize());
			if (rs.next()) {
				retVal = "success";
			} else {
				retVal = "failure";
			}
		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		} finally {
			try {
				connection.close();
			} catch (SQLException e) {

			}

		}
		return retVal;
	}

	/**
	 * DESede is given with no mode or padding, so the provider's default transformation applies,
	 * and decrypt must use the same one. The key and the password are converted to bytes with the
	 * platform default charset, and the ciphertext is Base64-encoded so it fits a text column.
	 */
	public static String encrypt(String password) throws NoSuchAlgorithmException, InvalidKeyException,
			InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
		
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
		SecretKey key = factory.generateSecret(new DESedeKeySpec(secretKey.getBytes()));
		
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		String encryptedPwd = DatatypeConverter.printBase64Binary(cipher.doFinal(password.getBytes()));
		

		return encryptedPwd;
	}

	/**
	 * Base64-decodes the stored value and decrypts it with the same key and default transformation
	 * as encrypt. The bytes are turned back into text with the platform default charset, which
	 * must match the charset used when encrypting.
	 */
	public static String decrypt(String password) throws NoSuchAlgorithmException, InvalidKeyException,
			InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
		SecretKey key = factory.generateSecret(new DESedeKeySpec(secretKey.getBytes()));
		
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.DECRYPT_MODE, key);
		String decryptedPwd = new String(cipher.doFinal(DatatypeConverter.parseBase64Binary(password)));

		return decryptedPwd;
	}

	/**
	 * Serialises id and name from columns 1 and 2 of the security table as a JSON array, and an
	 * empty table gives [].
	 */
	public String getSecurityJson() {

		String query = "select * from security";

		Gson gson = new Gson();
		List<SecurityQesPojo> list = new ArrayList<SecurityQesPojo>();
		Connection connection = null;
		PreparedStatement prepareStmt = null;

		try {
			connection = getConnection();
			prepareStmt = connection.prepareStatement(query);

			ResultSet rs = prepareStmt.executeQuery();

			while (rs.next()) {

				SecurityQesPojo pojo = new SecurityQesPojo();

				pojo.setId(rs.getInt(1));
				pojo.setName(rs.getString(2));

				list.add(pojo);
			}

			rs.close();
			prepareStmt.close();
			connection.close();

		} catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		} finally {
			try {
				if (prepareStmt != null)
					prepareStmt.close();
				connection.close();
			} catch (SQLException e) {
			}
		}

		return gson.toJson(list);
	}

	/**
	 * Only constructs an instance, so no query runs.
	 */
	public static void main(String[] args) {
		new UserDAO();

	}
}
