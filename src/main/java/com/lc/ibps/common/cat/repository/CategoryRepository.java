package com.lc.ibps.common.cat.repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;

import org.springframework.stereotype.Repository;

/**
 * Categories; the publish only switches its skip-cache.
 */
@Repository
public class CategoryRepository extends AbstractRepository {
}
