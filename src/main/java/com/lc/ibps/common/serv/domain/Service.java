/*
 * Domain object for third-party services: the inherited create and save write ServicePo rows
 * through ServiceRepository.
 */
package com.lc.ibps.common.serv.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.serv.repository.ServiceRepository;

import org.springframework.stereotype.Component;

@Component
public class Service extends AbstractDomain<ServicePo> {

    public Service(ServiceRepository repository) {
        super(repository);
    }
}
