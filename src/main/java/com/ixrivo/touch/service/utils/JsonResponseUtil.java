/*
 * Serializes any object with Gson and writes it as the HTTP response body.
 */
package com.ixrivo.touch.service.utils;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import com.google.gson.Gson;

/**
 * 以JSON（UTF-8）输出应答
 */
public class JsonResponseUtil {

	public void write(HttpServletResponse response, Object result) throws IOException {
		// The charset must be set before getWriter is called, or the writer would not encode as
		// UTF-8.
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(new Gson().toJson(result));
	}
}
