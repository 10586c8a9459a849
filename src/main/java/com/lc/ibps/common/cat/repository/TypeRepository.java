/*
 * Table access for ibps_cat_type, in the platform or project database that the tenant context
 * selects.
 */
package com.lc.ibps.common.cat.repository;

import com.lc.ibps.base.framework.repository.AbstractJdbcRepository;
import com.lc.ibps.common.cat.persistence.entity.TypePo;

import org.springframework.stereotype.Repository;

@Repository
public class TypeRepository extends AbstractJdbcRepository<TypePo> {

    public TypeRepository() {
        super(TypePo.class, "ibps_cat_type", "id", "name", "typeKey", "categoryKey");
    }

    /**
     * Gives the first row matching both keys, or null when none does.
     */
    public TypePo getByCategoryKeyAndTypeKey(String categoryKey, String typeKey) {
        return get("`categoryKey` = ? and `typeKey` = ?", categoryKey, typeKey);
    }
}
