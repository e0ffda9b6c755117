/*
 * Declares the two POST endpoints of the finance service as Retrofit calls; each sends its map as
 * the JSON request body and emits one CloudResponse wrapping the typed payload.
 */
package net.jalmenix.payment.data.cloud.client;

import io.reactivex.Observable;

import java.util.Map;

import net.jalmenix.payment.data.cloud.model.CloudResponse;
import net.jalmenix.payment.data.cloud.model.FinanceProduct;
import net.jalmenix.payment.data.cloud.model.InvestableBill;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FinanceApi {

    /**
     * Paths are relative to the base URL set in FinanceClient.
     */
    @POST("openapi/private/verifyToken/communityfinance/getFinanceProduct")
    Observable<CloudResponse<FinanceProduct>> getFinanceProduct(@Body Map<String, Object> input);

    @POST("openapi/private/communityfinance/getInvestableBillList")
    Observable<CloudResponse<InvestableBill>> getInvestableBillList(@Body Map<String, Object> input);
}
