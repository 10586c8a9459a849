-- The tables of the publish jobs, loaded into the main platform's database and into each project's.
CREATE TABLE IF NOT EXISTS ibps_cat_type (
    id VARCHAR(64) PRIMARY KEY,
    name VARCHAR(200),
    typeKey VARCHAR(200),
    categoryKey VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS ibps_cat_dictionary (
    id VARCHAR(64) PRIMARY KEY,
    typeId VARCHAR(64),
    `key` VARCHAR(200),
    name VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS ibps_identity (
    id VARCHAR(64) PRIMARY KEY,
    name VARCHAR(200),
    alias VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS ibps_serv (
    id VARCHAR(64) PRIMARY KEY,
    parentId VARCHAR(64),
    `key` VARCHAR(200),
    name VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS ibps_application_history (
    id VARCHAR(64) PRIMARY KEY,
    appId VARCHAR(64),
    projectId VARCHAR(64),
    type VARCHAR(20),
    `key` VARCHAR(200),
    name VARCHAR(200),
    status VARCHAR(20),
    logs TEXT
);
