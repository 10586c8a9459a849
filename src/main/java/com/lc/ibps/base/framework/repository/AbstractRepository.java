package com.lc.ibps.base.framework.repository;

/**
 * Base of the repositories. This project keeps no cache, so skip-cache is only a per-thread flag.
 */
public abstract class AbstractRepository {

    private final ThreadLocal<Boolean> skipCache = new ThreadLocal<>();

    public void setSkipCache() {
        skipCache.set(true);
    }

    public void removeSkipCache() {
        skipCache.remove();
    }
}
