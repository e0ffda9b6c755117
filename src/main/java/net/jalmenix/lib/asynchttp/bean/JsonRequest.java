/*
 * Serializable envelope that holds one YWRequestBody in its public request field.
 */
package net.jalmenix.lib.asynchttp.bean;

import java.io.Serializable;

public class JsonRequest implements Serializable {
	public YWRequestBody   request;

	public YWRequestBody getRequest() {
		return request;
	}

	public void setRequest(YWRequestBody request) {
		this.request = request;
	}

}
