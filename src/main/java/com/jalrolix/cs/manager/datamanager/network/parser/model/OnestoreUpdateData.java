/*
 * Holds the store's version reply. The result code and description are exposed through getters
 * only; this class defines no setters.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

/**
 * The store's version reply: {"result":{"code":..,"desc":..}}; code "000" means success.
 */
public class OnestoreUpdateData extends BaseBean {

	private ResultData result;

	public ResultData getResult() {
		return result;
	}

	public static class ResultData {
		private String code;
		private String desc;

		public String getCode() {
			return code;
		}

		public String getDesc() {
			return desc;
		}
	}
}
