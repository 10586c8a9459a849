/*
 * Row of ibps_serv, bound to columns of the same names by property name; all four properties are
 * written on every insert and update.
 */
package com.lc.ibps.common.serv.persistence.entity;

/**
 * A third-party service; parentId "0" marks a root.
 */
public class ServicePo {

    private String id;
    private String parentId;
    /**
     * Services are looked up by this value through ServiceRepository.getByKey.
     */
    private String key;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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
}
