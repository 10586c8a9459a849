package com.lc.ibps.base.framework.repository;

/**
 * Base of the repositories. This project keeps no cache, so there is nothing for skip-cache to skip.
 */
public abstract class AbstractRepository {

    public void setSkipCache() {
    }

    public void removeSkipCache() {
    }
}
