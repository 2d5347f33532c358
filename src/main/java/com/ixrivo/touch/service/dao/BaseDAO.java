/*
 * Extends Spring's JDBC DAO support with an injected cache manager that subclasses read through
 * getCache.
 */
package com.ixrivo.touch.service.dao;

import com.ixrivo.touch.service.memcached.IMemcachedManager;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * jdbc基础类定义,添加memcached的定义
 */
public class BaseDAO extends JdbcDaoSupport {
	
	private IMemcachedManager cache;

	public IMemcachedManager getCache() {
		return cache;
	}

	public void setCache(IMemcachedManager cache) {
		this.cache = cache;
	}

}
