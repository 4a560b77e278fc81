-- The scheduler's settings tables, each named like its DTO in com.valvalor.dto.
CREATE TABLE IF NOT EXISTS CNCMachiningSpec (
	id INT PRIMARY KEY,
	proc1_name VARCHAR(64), proc1_program VARCHAR(255), proc1_ncmodel VARCHAR(64), proc1_simtime INT, proc1_surface INT,
	proc2_name VARCHAR(64), proc2_program VARCHAR(255), proc2_ncmodel VARCHAR(64), proc2_simtime INT, proc2_surface INT,
	proc3_name VARCHAR(64), proc3_program VARCHAR(255), proc3_ncmodel VARCHAR(64), proc3_simtime INT, proc3_surface INT,
	proc4_name VARCHAR(64), proc4_program VARCHAR(255), proc4_ncmodel VARCHAR(64), proc4_simtime INT, proc4_surface INT,
	proc5_name VARCHAR(64), proc5_program VARCHAR(255), proc5_ncmodel VARCHAR(64), proc5_simtime INT, proc5_surface INT,
	proc6_name VARCHAR(64), proc6_program VARCHAR(255), proc6_ncmodel VARCHAR(64), proc6_simtime INT, proc6_surface INT
);
CREATE TABLE IF NOT EXISTS CNCMescode (mescode VARCHAR(64) PRIMARY KEY, specid INT);
CREATE TABLE IF NOT EXISTS CNCModels (cnc_model VARCHAR(64) PRIMARY KEY, driver VARCHAR(255), machiningprocess VARCHAR(64), cmdEndChr VARCHAR(16));
CREATE TABLE IF NOT EXISTS CNCRobots (robot_model VARCHAR(64) PRIMARY KEY, driver VARCHAR(255), cmdEndChr VARCHAR(16));
CREATE TABLE IF NOT EXISTS CNCScanners (scanner_model VARCHAR(64) PRIMARY KEY, driver VARCHAR(255), cmdEndChr VARCHAR(16));
CREATE TABLE IF NOT EXISTS CNCRacksInfo (
	id INT, linename VARCHAR(64), racktype INT, capacity INT, ip VARCHAR(64), port INT,
	PRIMARY KEY (linename, id)
);
CREATE TABLE IF NOT EXISTS CNCScheduler (
	ip VARCHAR(64) PRIMARY KEY, portmachine VARCHAR(8), portmaterial VARCHAR(8), portrobot VARCHAR(8),
	porttask VARCHAR(8), portrack VARCHAR(8), portTaskUpdate VARCHAR(8)
);
