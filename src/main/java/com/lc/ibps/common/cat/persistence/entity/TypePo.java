/*
 * Row of ibps_cat_type, bound to columns of the same names by property name; the repository writes
 * all four properties on every insert and update.
 */
package com.lc.ibps.common.cat.persistence.entity;

/**
 * A type of a category; a dictionary is a type of the dictionary category.
 */
public class TypePo {

    private String id;
    private String name;
    /**
     * Dictionary entries are looked up through this key; lookups pair it with categoryKey, which
     * holds a CategoryConstants key such as DIC_TYPE.
     */
    private String typeKey;
    private String categoryKey;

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

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }
}
