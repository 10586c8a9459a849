package com.lc.ibps.base.framework.domain;

import com.lc.ibps.base.framework.repository.AbstractJdbcRepository;

/**
 * Base of the domain classes: writes a po through its repository.
 */
public abstract class AbstractDomain<P> {

    private final AbstractJdbcRepository<P> repository;

    protected AbstractDomain(AbstractJdbcRepository<P> repository) {
        this.repository = repository;
    }

    /** Inserts the po as given, its id included. */
    public void create(P po) {
        repository.insert(po);
    }

    /** Updates the row with the po's id, or inserts the po where there is none. */
    public void save(P po) {
        if (repository.update(po) == 0) {
            create(po);
        }
    }
}
