/*
 * Single-method contract that turns an HttpResponse into a BaseBean or one of its subclasses.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.base;

import com.jalrolix.cs.manager.datamanager.network.HttpResponse;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;

public interface ResponseParser {
	BaseBean parse(HttpResponse response);
}
