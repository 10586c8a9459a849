/*
 * Domain object for auto-number definitions: the inherited create and save write IdentityPo rows
 * through IdentityRepository.
 */
package com.lc.ibps.common.system.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;
import com.lc.ibps.common.system.repository.IdentityRepository;

import org.springframework.stereotype.Component;

@Component
public class Identity extends AbstractDomain<IdentityPo> {

    public Identity(IdentityRepository repository) {
        super(repository);
    }
}
