/*
 * Finds a public method by class and method name and invokes it reflectively with the given
 * arguments, logging any exception.
 */
package com.ixrivo.touch.service.utils;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 反射工具类
 * 
 */
public class ReflectionUtil {

	private static final Logger log = Logger.getLogger("touchLog");

	// Invokes a static method by name; returns null on any failure
	@SuppressWarnings("unchecked")
	public static Object invoke(String className,String methodName, Object[] args) {
		try {
			Class cl = Class.forName(className);
			Class[] argClassArr = new Class[args.length];
			for(int i=0; i<args.length; i++) {
				// The exact runtime class is matched, so primitive, interface or supertype
				// parameters are not found; a null argument throws, which is caught.
				argClassArr[i] = args[i].getClass();
			}
			Method m = cl.getMethod(methodName, argClassArr);
			// A result that is not a Map fails the cast and also yields null.
			return (Map<String, Object>) m.invoke(cl, args);
		} catch (Exception e) {
			log.info(e, e);
		}
		return null;
	}
}
