#!/usr/bin/env bash
# Installs and starts MariaDB, then creates the loadbalancer database, its user and its tables.
# Safe to run twice. Run as root.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS loadbalancer;
CREATE USER IF NOT EXISTS 'lbuser'@'localhost' IDENTIFIED BY 'lbpass';
GRANT ALL PRIVILEGES ON loadbalancer.* TO 'lbuser'@'localhost';"
mariadb < schema.sql
