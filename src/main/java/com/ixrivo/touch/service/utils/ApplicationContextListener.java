/*
 * On web application startup, copies the servlet context's root Spring context into a public
 * static field, so code without servlet access can reach the beans. Shutdown does nothing.
 */
package com.ixrivo.touch.service.utils;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ApplicationContextListener implements ServletContextListener {

	private static final Logger logger = Logger.getLogger(ApplicationContextListener.class);
	
	/**
	 * Null until contextInitialized runs.
	 */
	public static ApplicationContext SPRING_CONTEXT = null;
	
	@Override
	public void contextDestroyed(ServletContextEvent event) {  
	}  
	  
	@Override  
	public void contextInitialized(ServletContextEvent event) {
		// Stores null if no root web context has been registered yet.
		ApplicationContextListener.SPRING_CONTEXT= WebApplicationContextUtils.getWebApplicationContext(event.getServletContext());  
	}

}
