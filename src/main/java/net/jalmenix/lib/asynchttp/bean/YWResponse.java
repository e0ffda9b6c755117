/*
 * Serializable envelope around one YWResponseData, stored in response.
 */
package net.jalmenix.lib.asynchttp.bean;

import java.io.Serializable;

public class YWResponse implements Serializable {

    private YWResponseData response;

    public YWResponseData getResponse() {
        return response;
    }

    public void setResponse(YWResponseData response) {
        this.response = response;
    }

}
