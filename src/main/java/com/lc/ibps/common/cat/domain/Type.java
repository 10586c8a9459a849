/*
 * Domain object for types: the inherited create and save write TypePo rows through TypeRepository
 * into the tenant-selected database.
 */
package com.lc.ibps.common.cat.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.TypeRepository;

import org.springframework.stereotype.Component;

@Component
public class Type extends AbstractDomain<TypePo> {

    public Type(TypeRepository repository) {
        super(repository);
    }
}
