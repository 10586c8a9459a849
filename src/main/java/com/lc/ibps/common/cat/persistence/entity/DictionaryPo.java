/*
 * Row of ibps_cat_dictionary, bound to columns of the same names by property name; the repository
 * writes all four properties on every insert and update.
 */
package com.lc.ibps.common.cat.persistence.entity;

/**
 * An entry of a dictionary type.
 */
public class DictionaryPo {

    private String id;
    /**
     * The id of the owning TypePo row; entries are found by type key through it.
     */
    private String typeId;
    private String key;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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
