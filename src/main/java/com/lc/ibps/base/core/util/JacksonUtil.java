/*
 * Serializes objects to JSON with one mapper shared by all callers.
 */
package com.lc.ibps.base.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON through Jackson.
 */
public class JacksonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String toJsonString(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            // Rethrows Jackson's checked failure unchecked, keeping it as the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
