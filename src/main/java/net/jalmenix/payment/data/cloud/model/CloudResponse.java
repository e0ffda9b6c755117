/*
 * Envelope for every finance response: status code, message and typed data payload.
 */
package net.jalmenix.payment.data.cloud.model;

public class CloudResponse<T> {
    public String msg;
    public String code;
    public T data;

    public boolean isSuccess() {
        // The comparison is null-safe, so a missing code counts as failure.
        return "200".equals(code);
    }

}
