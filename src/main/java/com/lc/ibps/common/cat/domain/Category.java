package com.lc.ibps.common.cat.domain;

import org.springframework.stereotype.Component;

/**
 * Categories; the publish only injects it.
 */
@Component
public class Category {
}
