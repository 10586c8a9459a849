/*
 * Domain object for dictionary entries: the inherited create and save write DictionaryPo rows
 * through DictionaryRepository into the tenant-selected database.
 */
package com.lc.ibps.common.cat.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.repository.DictionaryRepository;

import org.springframework.stereotype.Component;

@Component
public class Dictionary extends AbstractDomain<DictionaryPo> {

    public Dictionary(DictionaryRepository repository) {
        super(repository);
    }
}
