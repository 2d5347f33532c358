/*
 * Builds one shared Spring GenericApplicationContext from two XML bean definition files on the
 * classpath, loading the dbo file before the touch file and then refreshing it. getInstance
 * creates the instance lazily, using double-checked locking on a volatile field so at most one
 * instance is stored. getContext hands out that context, and setContext can replace it on the
 * shared instance.
 */
package com.ixrivo.touch.service.utils;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.InputStreamResource;

public class AppContext {

	private static final Logger log = Logger.getLogger("touchLog");

	private String xmlFile_dbo = "/config/jar_applicationcontext-dbo.xml";

	private String xmlFile_touch = "/config/jar_applicationcontext-touch.xml";

	private GenericApplicationContext context = new GenericApplicationContext();

	/**
	 * Volatile so that a thread reading this outside the lock sees a fully constructed instance.
	 */
	private static volatile AppContext instance = null;

	private AppContext() {

		XmlBeanDefinitionReader xmlReader = new XmlBeanDefinitionReader(context);
		try {
			// XML is parsed without DTD or schema validation.
			xmlReader.setValidationMode(XmlBeanDefinitionReader.VALIDATION_NONE);
			// bean definitions are read from the classpath
			xmlReader.loadBeanDefinitions(new InputStreamResource(super.getClass().getResourceAsStream(xmlFile_dbo)));
			xmlReader.loadBeanDefinitions(new InputStreamResource(super.getClass().getResourceAsStream(xmlFile_touch)));
			// Refresh must follow both loads so beans in either file can reference each other when
			// singletons are created.
			context.refresh();
		} catch (Exception e) {
			// A load or refresh failure is logged and thrown, so no instance is kept and the next
			// call tries again.
			log.error(e, e);
			throw new IllegalStateException(e);
		}
	}

	public static AppContext getInstance() {
		if (instance == null) {
			synchronized (AppContext.class) {
				// Checked again inside the lock because another thread may have created the
				// instance while this one waited.
				if (instance == null) {
					instance = new AppContext();
				}
			}
		}
		return instance;
	}

	public GenericApplicationContext getContext() {
		return context;
	}

	public void setContext(GenericApplicationContext context) {
		this.context = context;
	}
}
