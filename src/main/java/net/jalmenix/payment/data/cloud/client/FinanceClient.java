/*
 * Builds one lazily created Retrofit service over OkHttp and offers two lookups that emit plain
 * payloads instead of response envelopes. Each public call fills a body map, obtains the service
 * through getApi, then composes unwrapTransformer, which turns a successful CloudResponse into its
 * data and anything else into an ApiException error. Every request passes through SignInterceptor,
 * which appends device and signature query parameters before it is sent. fetchOffsetState adds one
 * more step that maps the bill into an OffsetResult.
 */
package net.jalmenix.payment.data.cloud.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import net.jalmenix.payment.data.cloud.model.CloudResponse;
import net.jalmenix.payment.data.cloud.model.InvestableBill;
import net.jalmenix.payment.data.cloud.model.OffsetResult;
import net.jalmenix.payment.data.cloud.model.FinanceProduct;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FinanceClient {

    /**
     * Cached service; it stays null until the first getApi call builds it, and later calls reuse
     * that same instance.
     */
    private static FinanceApi api;

    /**
     * 默认https配置
     */
    private static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The socket factory and trust manager both come from the one SslHelper result and are set
        // together on the builder.
        SslHelper.SslParams factory = SslHelper.createSslParams(null, null, null);
        // Connect timeout is 15 s and read timeout 30 s; the signing interceptor is added as an
        // application interceptor, so it sees and rewrites every request made through this client.
        builder.hostnameVerifier(FinanceClient::verifyHostname)
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(SignInterceptor.INSTANCE)
                .sslSocketFactory(factory.sslSocketFactory, factory.trustManager);

        return builder.build();
    }

    private static FinanceApi getApi() {
        if (api == null) {
            OkHttpClient client = createHttpClient();
            GsonBuilder gsonBuilder = new GsonBuilder() ;
            // Date fields in the JSON are read and written with this pattern.
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = gsonBuilder.create();

            // validateEagerly(false) means the interface methods are checked when first invoked,
            // not when create runs.
            api = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .validateEagerly(false)
                    .baseUrl("http://api.payment.example")
                    .build().create(FinanceApi.class);
        }
        return api;
    }

    public static Observable<FinanceProduct> fetchProduct(String projectCode) {
        Map<String,Object> params = new HashMap<>(2);
        params.put("projectCode", projectCode);
        params.put("investmentSource", "");
        // Emits a single FinanceProduct, or an ApiException when the service reports failure or
        // sends no data.
        return getApi().getFinanceProduct(params)
                .compose(unwrapTransformer());
    }

    public static Observable<OffsetResult> fetchOffsetState(String projectCode, String roomCode) {
        Map<String,Object> params = new HashMap<>(1);
        params.put("projectCode", projectCode);
        params.put("roomCode", roomCode);
        params.put("investmentSource", "");

        // The chain goes from the raw envelope to the InvestableBill data and then to one
        // OffsetResult built from it.
        return getApi().getInvestableBillList(params)
                .compose(unwrapTransformer())
                .flatMap(FinanceClient::toOffsetResult);
    }

    private static ObservableSource<OffsetResult> toOffsetResult(InvestableBill bill) throws Exception {
        // Twelve or more investable months allow offsetting: 12 gives STATE_CAN_OFFSET and 11
        // gives STATE_CAN_NOT_OFFSET; canOffsetAmount is copied unchanged in both cases.
        if (bill.investableMonths >= 12) {
            return Observable.just(new OffsetResult(OffsetResult.STATE_CAN_OFFSET, bill.canOffsetAmount));
        } else {
            return Observable.just(new OffsetResult(OffsetResult.STATE_CAN_NOT_OFFSET, bill.canOffsetAmount));
        }
    }

    //将CloudResponse展开为其中的data或错误
    private static <T> ObservableSource<T> unwrap(Observable<CloudResponse<T>> upstream){
        // flatMap lets each envelope become either one value or an error, and an error ends the
        // stream.
        return upstream.flatMap(FinanceClient::toDataOrError);
    }

    //将CloudResponse的嵌套关系展开
    private static <T> ObservableTransformer<CloudResponse<T>, T> unwrapTransformer() {
        // The method reference to unwrap fits ObservableTransformer's single apply method, so
        // compose can apply it to any CloudResponse stream.
        return FinanceClient::unwrap;
    }

    private static ObservableSource toDataOrError(CloudResponse response) throws Exception {
        // A success code with null data is still turned into an error, with a fixed code and no
        // message, so downstream never receives null.
        if (response.isSuccess()) {
            if (response.data == null) {
                return Observable.error(new ApiException("-99999", null));
            } else {
                return Observable.just(response.data);
            }
        } else {
            // On failure the server's own code and msg are kept for the caller.
            return Observable.error(new ApiException(response.code, response.msg));
        }
    }

    private static boolean verifyHostname(String hostname, SSLSession sslSession) {
        // Delegates to the platform's default hostname verifier, so this client accepts the same
        // hosts that HttpsURLConnection would.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
}
