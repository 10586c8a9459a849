/*
 * Table access for ibps_serv, in the platform or project database that the tenant context selects.
 */
package com.lc.ibps.common.serv.repository;

import com.lc.ibps.base.framework.repository.AbstractJdbcRepository;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;

import org.springframework.stereotype.Repository;

@Repository
public class ServiceRepository extends AbstractJdbcRepository<ServicePo> {

    public ServiceRepository() {
        super(ServicePo.class, "ibps_serv", "id", "parentId", "key", "name");
    }

    public ServicePo getByKey(String key) {
        return get("`key` = ?", key);
    }

    /**
     * Looks up by id in the current database; null when absent.
     */
    public ServicePo getReal(String id) {
        return get("`id` = ?", id);
    }
}
