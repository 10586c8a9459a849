/*
 * Table access for ibps_identity, in the platform or project database that the tenant context
 * selects.
 */
package com.lc.ibps.common.system.repository;

import com.lc.ibps.base.framework.repository.AbstractJdbcRepository;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;

import org.springframework.stereotype.Repository;

@Repository
public class IdentityRepository extends AbstractJdbcRepository<IdentityPo> {

    public IdentityRepository() {
        super(IdentityPo.class, "ibps_identity", "id", "name", "alias");
    }

    /**
     * First row with that alias, or null.
     */
    public IdentityPo getPoByAlias(String alias) {
        return get("`alias` = ?", alias);
    }
}
