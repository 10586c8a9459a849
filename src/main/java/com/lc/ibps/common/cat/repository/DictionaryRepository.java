package com.lc.ibps.common.cat.repository;

import com.lc.ibps.base.framework.repository.AbstractJdbcRepository;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DictionaryRepository extends AbstractJdbcRepository<DictionaryPo> {

    public DictionaryRepository() {
        super(DictionaryPo.class, "ibps_cat_dictionary", "id", "typeId", "key", "name");
    }

    /** The entries of the type with that key. */
    public List<DictionaryPo> findByTypeKey(String typeKey) {
        return find(ofTypeKey(), typeKey);
    }

    /** The entry with that key of the type with that type key, or null. */
    public DictionaryPo getByTypeKey(String typeKey, String key) {
        return get(ofTypeKey() + " and `key` = ?", typeKey, key);
    }

    private String ofTypeKey() {
        return "`typeId` in (select `id` from " + table("ibps_cat_type") + " where `typeKey` = ?)";
    }
}
