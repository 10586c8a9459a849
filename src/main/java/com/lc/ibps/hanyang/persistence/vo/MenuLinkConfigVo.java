/*
 * An element of the publish request body: Jackson fills it from JSON such as
 * {"applicationId":"app1","dictionary":[{"key":"K"}]}, the form that PublishTestSupport.publish
 * sends.
 */
package com.lc.ibps.hanyang.persistence.vo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One application to publish, with the keys of its dictionaries, auto-numbers and services.
 */
public class MenuLinkConfigVo {

    private String applicationId;
    /**
     * A kind left out of the JSON keeps this empty set. ConfigInfo defines no equals, so the set
     * compares entries by identity and two entries with the same key both stay.
     */
    private Set<ConfigInfo> dictionary = new LinkedHashSet<>();
    /**
     * Holds IdentityPo aliases; the tests record these keys with type identity.
     */
    private Set<ConfigInfo> autoNumber = new LinkedHashSet<>();
    private Set<ConfigInfo> service = new LinkedHashSet<>();

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public Set<ConfigInfo> getDictionary() {
        return dictionary;
    }

    public void setDictionary(Set<ConfigInfo> dictionary) {
        this.dictionary = dictionary;
    }

    public Set<ConfigInfo> getAutoNumber() {
        return autoNumber;
    }

    public void setAutoNumber(Set<ConfigInfo> autoNumber) {
        this.autoNumber = autoNumber;
    }

    public Set<ConfigInfo> getService() {
        return service;
    }

    public void setService(Set<ConfigInfo> service) {
        this.service = service;
    }

    public static class ConfigInfo {

        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
