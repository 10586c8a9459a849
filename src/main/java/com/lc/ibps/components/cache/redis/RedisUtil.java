package com.lc.ibps.components.cache.redis;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.SerializationUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.params.SetParams;
import redis.clients.jedis.util.SafeEncoder;

/**
 * Objects in Redis through Jedis, stored Java-serialized so that they read back as they were set.
 * Created by Spring from the settings and reached through Singleton.getInstance().
 */
@Component
public class RedisUtil {

    private final JedisPool jedisPool;

    public RedisUtil(@Value("${spring.redis.host}") String host, @Value("${spring.redis.port}") int port) {
        jedisPool = new JedisPool(host, port);
        Singleton.instance = this;
    }

    public Object getObject(String key, int db) {
        try (Jedis jedis = getJedis(db)) {
            return SerializationUtils.deserialize(jedis.get(SafeEncoder.encode(key)));
        }
    }

    /** Sets the value with an expiry in one step, only where the key is not set; true if it was set. */
    public boolean setObjectIfAbsent(String key, Object value, int seconds, int db) {
        try (Jedis jedis = getJedis(db)) {
            return "OK".equals(jedis.set(SafeEncoder.encode(key), SerializationUtils.serialize(value), SetParams.setParams().nx().ex(seconds)));
        }
    }

    public void delKey(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.del(key);
        }
    }

    private Jedis getJedis(int db) {
        Jedis jedis = jedisPool.getResource();
        jedis.select(db);
        return jedis;
    }

    public static class Singleton {

        private static RedisUtil instance;

        public static RedisUtil getInstance() {
            return instance;
        }
    }
}
