/*
 * One history row in ibps_application_history, written by ApplicationHistoryProvider into the main
 * platform's database; the tests read every column but id back to check a publish's outcome per
 * key.
 */
package com.lc.ibps.hanyang.persistence.entity;

/**
 * One key of an application publish and its outcome in one project.
 */
public class ApplicationHistoryPo {

    /**
     * Null until ApplicationHistoryProvider.save assigns a random UUID; a record that already has
     * an id is updated instead.
     */
    private String id;
    private String appId;
    private String projectId;
    /**
     * Holds an ApplicationHistoryTypeEnum key, such as identity.
     */
    private String type;
    private String key;
    /**
     * When the platform lacks the key, the tests show the key itself recorded as name.
     */
    private String name;
    /**
     * Holds an ApplicationHistoryStatusEnum key; the tests see success and failed.
     */
    private String status;
    /**
     * The outcome message, such as a completion note or the reason for a failure.
     */
    private String logs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
    }
}
