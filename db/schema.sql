-- Tables of the loadbalancer database. Several DAOs read SELECT * by position, so the column order matters.
CREATE DATABASE IF NOT EXISTS loadbalancer;
USE loadbalancer;

CREATE TABLE IF NOT EXISTS cluster (
	id INT AUTO_INCREMENT PRIMARY KEY,
	clustername VARCHAR(255),
	numofphyports INT
);

CREATE TABLE IF NOT EXISTS server (
	id INT AUTO_INCREMENT PRIMARY KEY,
	servername VARCHAR(255),
	serverip VARCHAR(255),
	serverport INT,
	maxconnection INT,
	servermac VARCHAR(255),
	adminstatus VARCHAR(255),
	physicalport INT
);

CREATE TABLE IF NOT EXISTS cluster_conf (
	id INT AUTO_INCREMENT PRIMARY KEY,
	clusterid INT,
	serverid INT
);

CREATE TABLE IF NOT EXISTS controller (
	id INT AUTO_INCREMENT PRIMARY KEY,
	ipaddress VARCHAR(255),
	macaddress VARCHAR(255),
	dpid VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS vip (
	id INT AUTO_INCREMENT PRIMARY KEY,
	vipname VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS vip_conf (
	id INT AUTO_INCREMENT PRIMARY KEY,
	vipserverip VARCHAR(255),
	clusterid INT,
	vipid INT,
	aid INT
);

CREATE TABLE IF NOT EXISTS algorithm (
	id INT AUTO_INCREMENT PRIMARY KEY,
	algorithm VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS security (
	id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS user (
	userid INT AUTO_INCREMENT PRIMARY KEY,
	username VARCHAR(255),
	password VARCHAR(255),
	secid INT,
	sec_answer VARCHAR(255)
);

INSERT IGNORE INTO algorithm (id, algorithm) VALUES
	(1, 'Round Robin'),
	(2, 'Least Connections'),
	(3, 'Source IP Hash');

INSERT IGNORE INTO security (id, name) VALUES
	(1, 'What was the name of your first pet?'),
	(2, 'In which city were you born?'),
	(3, 'What was the name of your first school?');
