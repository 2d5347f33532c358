/*
 * Cache interface keyed by strings: get, add, delete and replace, where add and replace also come
 * in a form that takes a long cache duration.
 */
package com.ixrivo.touch.service.memcached;

public interface IMemcachedManager {
    Object get(String key);

    boolean add(String key, Object value);

    boolean add(String key, Object value, long defaultCacheSeconds);

    boolean delete(String key);

    boolean replace(String key, Object value);

    boolean replace(String key, Object value, long defaultCacheSeconds);
}
