/*
 * Row of ibps_identity, bound to columns of the same names by property name; all three properties
 * are written on every insert and update.
 */
package com.lc.ibps.common.system.persistence.entity;

/**
 * A sequence-number (auto-number) definition, found by its alias.
 */
public class IdentityPo {

    private String id;
    private String name;
    /**
     * The key by which auto-numbers are looked up.
     */
    private String alias;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
