/*
 * Integration tests that drive each DAO through create, update, delete and its JSON listing, and
 * compare the exact strings returned. Because each table is truncated before every test, its
 * auto-increment restarts, so assertions can hard-code ids 1 and 2. Helpers build pojos with fixed
 * field values, and they count rows or open connections over connections of their own. Server
 * changes are also checked in the file named by the check property. ServerData's report is checked
 * after a server and a controller exist.
 */
package com.bribevex.DAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bribevex.pojo.ClusterConfPojo;
import com.bribevex.pojo.ClusterPojo;
import com.bribevex.pojo.ControllerPojo;
import com.bribevex.pojo.ServerPojo;
import com.bribevex.pojo.VIPConfigPojo;
import com.bribevex.pojo.VIPPojo;
import com.bribevex.util.DBUtil;
import com.bribevex.util.ReadConf;
import com.bribevex.util.ServerData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs each job against the MariaDB of db/setup.sh through the stubs/ JNDI stand-in. Every test
 * starts from empty tables; algorithm and security keep their seeded rows.
 */
public class DAOTest {

	/**
	 * TRUNCATE, unlike DELETE, resets each table's auto-increment counter, which every hard-coded
	 * id in the assertions relies on.
	 */
	@Before
	public void clearTables() throws Exception {
		// If DBUtil returns null because the DataSource is unavailable, createStatement throws and
		// every test fails here.
		try (Connection con = DBUtil.getJNDIConnection(); Statement st = con.createStatement()) {
			for (String table : new String[] { "cluster", "server", "cluster_conf", "controller", "vip", "vip_conf", "user" })
				st.execute("TRUNCATE TABLE " + table);
		}
	}

	/**
	 * COUNT(*) without GROUP BY yields exactly one row, so a single unchecked next() lands on it;
	 * an empty table gives 0.
	 */
	private static int count(String table) throws Exception {
		try (Connection con = DBUtil.getJNDIConnection(); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** Open connections of the test user, the asking one included; a closed one may take a moment to leave the server. */
	private static int openConnections() throws Exception {
		// Up to ten retries 20 ms apart give a closed DAO connection about 200 ms to leave. The
		// loop stops early once the count reaches 1, and a higher count left after the last retry
		// is returned as is, so the callers' assertEquals(1, ...) fails.
		int open = count("information_schema.processlist");
		for (int i = 0; i < 10 && open > 1; i++) {
			Thread.sleep(20);
			open = count("information_schema.processlist");
		}
		return open;
	}

	/**
	 * Tests pass id 0 to create and the row still lists as CId 1; update uses the id to choose the
	 * row.
	 */
	private static ClusterPojo cluster(int id, String name, int ports) {
		ClusterPojo pojo = new ClusterPojo();
		pojo.setCId(id);
		pojo.setName(name);
		pojo.setPhysicalport(ports);
		return pojo;
	}

	/**
	 * Only id, name and IP vary, so JSON assertions can spell out a whole server row from the
	 * fixed port 80, 10 connections, MAC, status UP and physical port 1.
	 */
	private static ServerPojo server(int id, String name, String ip) {
		ServerPojo pojo = new ServerPojo();
		pojo.setId(id);
		pojo.setName(name);
		pojo.setIP(ip);
		pojo.setPort(80);
		pojo.setConnections(10);
		pojo.setMac("00:00:5e:00:53:01");
		pojo.setStatus("UP");
		pojo.setPhysicalport(1);
		return pojo;
	}

	private static ControllerPojo controller(int id, String ip) {
		ControllerPojo pojo = new ControllerPojo();
		pojo.setId(id);
		pojo.setIPAddr(ip);
		pojo.setMacAddr("00:00:5e:00:53:ff");
		pojo.setSwitch("1");
		return pojo;
	}

	private static VIPPojo vip(int id, String name) {
		VIPPojo pojo = new VIPPojo();
		pojo.setVId(id);
		pojo.setVName(name);
		return pojo;
	}

	/**
	 * CId and VId are fixed at 1, the first cluster and VIP a test creates after truncation. aId 1
	 * and 2 pick Round Robin and Least Connections from the seeded algorithm table.
	 */
	private static VIPConfigPojo vipConfig(int id, String virtual, int aId) {
		VIPConfigPojo pojo = new VIPConfigPojo();
		pojo.setId(id);
		pojo.setVirtual(virtual);
		pojo.setCId(1);
		pojo.setVId(1);
		pojo.setAId(aId);
		return pojo;
	}

	@Test
	public void clusters() throws Exception {
		ClusterDAO dao = new ClusterDAO();
		dao.create(cluster(0, "C1", 4));
		assertEquals("[{\"CId\":1,\"Name\":\"C1\",\"Physicalport\":4}]", dao.getJsonString());
		dao.update(cluster(1, "C2", 8));
		assertEquals("[{\"CId\":1,\"Name\":\"C2\",\"Physicalport\":8}]", dao.getJsonString());
		ClusterConfPojo member = new ClusterConfPojo();
		member.setCId(1);
		member.setSId(1);
		// A membership row for cluster 1 exists before the delete, so the zero cluster_conf count
		// afterwards shows that deleting a cluster removes its members too.
		new ClusterConfDAO().create(member);
		dao.delete(1);
		assertEquals("[]", dao.getJsonString());
		assertEquals(0, count("cluster_conf"));
	}

	@Test
	public void clusterMembership() {
		new ClusterDAO().create(cluster(0, "C1", 4));
		ServerDAO servers = new ServerDAO();
		servers.create(server(0, "s1", "192.0.2.1"));
		servers.create(server(0, "s2", "192.0.2.2"));
		ClusterConfDAO dao = new ClusterConfDAO();
		ClusterConfPojo pojo = new ClusterConfPojo();
		pojo.setCId(1);
		pojo.setSId(1);
		dao.create(pojo);
		// Only s1 is assigned, so getServerJson lists just s2 as the unassigned server, while
		// getJsonString joins the membership row with the cluster and server names.
		assertEquals("[{\"SId\":2,\"SName\":\"s2\",\"IP\":\"192.0.2.2\",\"Port\":80,\"Physicalport\":1}]", dao.getServerJson());
		assertEquals("[{\"Id\":1,\"Name\":\"C1\",\"SName\":\"s1\",\"ServerIp\":\"192.0.2.1\",\"Serverport\":80,\"SId\":1,\"Physicalport\":1,\"CId\":1}]",
				dao.getJsonString());
		// Id 1 targets the membership row created above. Moving it to SId 2 swaps which server is
		// free, so s1 reappears in getServerJson.
		pojo.setId(1);
		pojo.setSId(2);
		dao.update(pojo);
		assertTrue(dao.getJsonString().contains("\"SName\":\"s2\""));
		assertTrue(dao.getServerJson().contains("\"SName\":\"s1\""));
		dao.delete(1);
		assertEquals("[]", dao.getJsonString());
	}

	@Test
	public void controllers() {
		ControllerDAO dao = new ControllerDAO();
		dao.create(controller(0, "198.51.100.1"));
		assertEquals("[{\"Id\":1,\"IPAddr\":\"198.51.100.1\",\"MacAddr\":\"00:00:5e:00:53:ff\",\"Switch\":\"1\"}]", dao.getJsonString());
		dao.update(controller(1, "198.51.100.2"));
		assertTrue(dao.getJsonString().contains("\"IPAddr\":\"198.51.100.2\""));
		dao.delete(1);
		assertEquals("[]", dao.getJsonString());
	}

	@Test
	public void serversAndTheirCheckFile() throws Exception {
		ServerDAO dao = new ServerDAO();
		String checkFile = new ReadConf().getPropValues("check");
		dao.create(server(0, "s1", "192.0.2.1"));
		assertEquals("[{\"Id\":1,\"Name\":\"s1\",\"IP\":\"192.0.2.1\",\"Port\":80,\"Connections\":10,\"Mac\":\"00:00:5e:00:53:01\",\"Status\":\"UP\",\"Physicalport\":1}]",
				dao.getJsonString());
		assertEquals("1 ADD 192.0.2.1", Files.readAllLines(Paths.get(checkFile)).get(0));
		dao.update(server(1, "s1", "192.0.2.9"));
		assertTrue(dao.getJsonString().contains("\"IP\":\"192.0.2.9\""));
		assertEquals("1 MODIFY 192.0.2.9", Files.readAllLines(Paths.get(checkFile)).get(0));
		dao.delete(1);
		assertEquals("[]", dao.getJsonString());
		assertEquals("1 DELETE 192.0.2.9", Files.readAllLines(Paths.get(checkFile)).get(0));
	}

	@Test
	public void vipsAndAlgorithms() throws Exception {
		VIPDAO dao = new VIPDAO();
		dao.create(vip(0, "V1"));
		assertEquals("[{\"VId\":1,\"VName\":\"V1\"}]", dao.getJsonString());
		dao.update(vip(1, "V2"));
		assertEquals("[{\"VId\":1,\"VName\":\"V2\"}]", dao.getJsonString());
		VIPConfigDAO vipConfigs = new VIPConfigDAO();
		// Two vip_conf rows refer to VId 1, and the zero count after the VIP is deleted shows that
		// both go with it.
		vipConfigs.create(vipConfig(0, "192.0.2.100", 1));
		vipConfigs.create(vipConfig(0, "192.0.2.101", 2));
		dao.delete(1);
		assertEquals("[]", dao.getJsonString());
		assertEquals(0, count("vip_conf"));
		// The algorithm table is not truncated, so its three seeded rows are listed even though
		// this test never writes them.
		assertEquals("[{\"AId\":1,\"Algorithm\":\"Round Robin\"},{\"AId\":2,\"Algorithm\":\"Least Connections\"},{\"AId\":3,\"Algorithm\":\"Source IP Hash\"}]",
				dao.getAlgorithmJSON());
	}

	@Test
	public void vipConfigurations() {
		new ClusterDAO().create(cluster(0, "C1", 4));
		new VIPDAO().create(vip(0, "V1"));
		VIPConfigDAO dao = new VIPConfigDAO();
		dao.create(vipConfig(0, "192.0.2.100", 1));
		// The listing joins vip_conf with vip, algorithm and cluster, turning AId 1 into Round
		// Robin and CId 1 into C1.
		assertEquals("[{\"Id\":1,\"VName\":\"V1\",\"Virtual\":\"192.0.2.100\",\"Algorithm\":\"Round Robin\",\"Name\":\"C1\",\"VId\":1,\"AId\":1,\"CId\":1}]",
				dao.getJsonString());
		dao.update(vipConfig(1, "192.0.2.101", 2));
		assertTrue(dao.getJsonString().contains("\"Virtual\":\"192.0.2.101\",\"Algorithm\":\"Least Connections\""));
		dao.delete(1);
		assertEquals("[]", dao.getJsonString());
	}

	@Test
	public void accounts() throws Exception {
		// The second createUser, for the same login, is refused and leaves one row. The
		// openConnections check then expects 1, which shows that none of the static UserDAO calls
		// above left a connection open.
		assertFalse(UserDAO.isLoginExists());
		assertEquals("User created successfully", UserDAO.createUser("admin", "secret", "1", "Rex"));
		assertTrue(UserDAO.isLoginExists());
		assertEquals("User already exist", UserDAO.createUser("admin", "other", "2", "Paris"));
		assertEquals(1, count("user"));
		assertEquals(1, openConnections());
		assertEquals("[{\"Id\":1,\"Name\":\"What was the name of your first pet?\"},{\"Id\":2,\"Name\":\"In which city were you born?\"},"
				+ "{\"Id\":3,\"Name\":\"What was the name of your first school?\"}]", new UserDAO().getSecurityJson());
	}

	@Test
	public void login() throws Exception {
		UserDAO.createUser("admin", "secret", "1", "Rex");
		assertEquals("success", UserDAO.checkLogin("admin", "secret"));
		// A wrong password and an unknown login both give the same "failed" result.
		assertEquals("failed", UserDAO.checkLogin("admin", "wrong"));
		assertEquals("failed", UserDAO.checkLogin("nobody", "secret"));
	}

	@Test
	public void passwordRecovery() throws Exception {
		UserDAO.createUser("admin", "secret", "1", "Rex");
		// The second argument is the security question id given at creation, and the answer must
		// match Rex; setNewPassword takes the new password before the login.
		assertEquals("success", UserDAO.validateSecurityAnswer("admin", "1", "Rex"));
		assertEquals("failure", UserDAO.validateSecurityAnswer("admin", "1", "Max"));
		assertTrue(UserDAO.setNewPassword("changed", "admin"));
		assertEquals("success", UserDAO.checkLogin("admin", "changed"));
		assertEquals("failed", UserDAO.checkLogin("admin", "secret"));
		assertEquals(1, openConnections());
	}

	@Test
	public void flowReport() {
		new ServerDAO().create(server(0, "s1", "192.0.2.10"));
		new ControllerDAO().create(controller(0, "198.51.100.1"));
		assertEquals("[{\"Value\":\"1 ADD 192.0.2.10\",\"Status\":\"UP\"},{\"Value\":\"1 MODIFY 192.0.2.11\"},{\"Value\":\"1 DELETE 192.0.2.12\"}]&198.51.100.1",
				new ServerData().getServerData());
	}

	@Test
	public void emptyNamesAndAddressesAreStoredAsNullAndLeftOutOfTheJson() {
		ClusterDAO clusters = new ClusterDAO();
		clusters.create(cluster(0, "", 4));
		// An empty name comes back with no Name key at all, rather than as an empty string.
		assertEquals("[{\"CId\":1,\"Physicalport\":4}]", clusters.getJsonString());
		ServerDAO servers = new ServerDAO();
		servers.create(server(0, "", "192.0.2.1"));
		assertEquals("[{\"Id\":1,\"IP\":\"192.0.2.1\",\"Port\":80,\"Connections\":10,\"Mac\":\"00:00:5e:00:53:01\",\"Status\":\"UP\",\"Physicalport\":1}]",
				servers.getJsonString());
		ControllerDAO controllers = new ControllerDAO();
		controllers.create(controller(0, ""));
		assertEquals("[{\"Id\":1,\"MacAddr\":\"00:00:5e:00:53:ff\",\"Switch\":\"1\"}]", controllers.getJsonString());
		VIPDAO vips = new VIPDAO();
		vips.create(vip(0, ""));
		assertEquals("[{\"VId\":1}]", vips.getJsonString());
		VIPConfigDAO vipConfigs = new VIPConfigDAO();
		// Besides the missing Virtual, this row also lacks VName and Name, because the VIP and
		// cluster it joins were created with empty names earlier in this test.
		vipConfigs.create(vipConfig(0, "", 1));
		assertEquals("[{\"Id\":1,\"Algorithm\":\"Round Robin\",\"VId\":1,\"AId\":1,\"CId\":1}]", vipConfigs.getJsonString());
	}
}
