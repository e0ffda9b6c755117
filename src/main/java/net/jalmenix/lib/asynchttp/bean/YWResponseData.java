/*
 * Serializable holder for a response, split into header and body maps, plus an isCashData flag
 * that defaults to false.
 */
package net.jalmenix.lib.asynchttp.bean;

import java.io.Serializable;
import java.util.Map;

import net.jalmenix.lib.utils.StringUtils;

public class YWResponseData implements Serializable {
	private Map<String, Object> responseHeader;
	private Map<String, Object> responseBody;
	private boolean isCashData = false;

	public Map<String, Object> getResponseHeader() {
		return responseHeader;
	}

	/**
	 * Returns "" when there is no header map or when StringUtils.isEmpty2 treats the "returnDesc"
	 * entry as empty. Otherwise it returns that entry's toString().
	 */
	public String getReturnDescStr() {
		if (responseHeader == null || StringUtils.isEmpty2(responseHeader.get("returnDesc")))
			return "";
		return responseHeader.get("returnDesc").toString();
	}

	public void setResponseHeader(Map<String, Object> responseHeader) {
		this.responseHeader = responseHeader;
	}

	public Map<String, Object> getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(Map<String, Object> responseBody) {
		this.responseBody = responseBody;
	}

	public boolean isCashData() {
		return isCashData;
	}

	public void setIsCashData(boolean cashData) {
		isCashData = cashData;
	}
}
