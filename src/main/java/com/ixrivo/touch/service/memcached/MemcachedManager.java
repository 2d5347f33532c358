/*
 * Wraps a MemcachedClient so every cache call logs and swallows its exception: get then yields
 * null, and add, replace and delete yield false, so a miss and a failure look the same to callers.
 * The client must be injected through the setter before any call.
 */
package com.ixrivo.touch.service.memcached;

import net.rubyeye.xmemcached.MemcachedClient;

import org.apache.log4j.Logger;

/**
 * 基于xmemcached的缓存实现，出错时返回null/false
 */
public class MemcachedManager implements IMemcachedManager {

	private static final Logger log = Logger.getLogger("touchLog");

	private MemcachedClient memcachedClient;

	public Object get(String key) {
		try {
			return memcachedClient.get(key);
		} catch (Exception e) {
			log.info(e, e);
			return null;
		}
	}

	/** 不过期 */
	public boolean add(String key, Object value) {
		return add(key, value, 0);
	}

	/**
	 * Expiry seconds are narrowed to int for the client; add stores only when the key is not
	 * already present.
	 */
	public boolean add(String key, Object value, long defaultCacheSeconds) {
		try {
			return memcachedClient.add(key, (int) defaultCacheSeconds, value);
		} catch (Exception e) {
			log.info(e, e);
			return false;
		}
	}

	public boolean delete(String key) {
		try {
			return memcachedClient.delete(key);
		} catch (Exception e) {
			log.info(e, e);
			return false;
		}
	}

	/** 不过期 */
	public boolean replace(String key, Object value) {
		return replace(key, value, 0);
	}

	/**
	 * replace stores only when the key already exists, so it never creates an entry.
	 */
	public boolean replace(String key, Object value, long defaultCacheSeconds) {
		try {
			return memcachedClient.replace(key, (int) defaultCacheSeconds, value);
		} catch (Exception e) {
			log.info(e, e);
			return false;
		}
	}

	public void setMemcachedClient(MemcachedClient memcachedClient) {
		this.memcachedClient = memcachedClient;
	}
}
