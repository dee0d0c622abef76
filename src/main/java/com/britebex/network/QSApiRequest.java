/*
 * Builds POST requests to the qsapi transaction endpoint, whose responses are parsed into a typed
 * reader. Callers first fill a form body map, usually through `setupPost`, using the `TYPE` and
 * parameter key constants. The constructor then adds "response_format"="json", applies the shared
 * retry policy and sends the map as form parameters through `getParams`.
 */
package com.britebex.network;

import android.util.Log;

import com.android.volley.VolleyError;
import com.britebex.json.JacksonReader;
import com.britebex.json.JacksonReaderRequest;
import com.britebex.models.Tender;

import java.util.HashMap;
import java.util.Map;

public class QSApiRequest<T extends JacksonReader> extends JacksonReaderRequest<T> implements BritebexRequest {

    /**
     * Values for the `transaction_type` parameter.
     */
    public static final String TYPE_STORE = "STORE";
    public static final String TYPE_SALE = "SALE";
    public static final String TYPE_REFUND = "REFUND";
    public static final String TYPE_AUTHORIZATION = "AUTHORIZATION";
    public static final String TYPE_FORCE = "FORCE";
    public static final String TYPE_CAPTURE = "CAPTURE";
    public static final String TYPE_CREDIT = "CREDIT";
    public static final String TYPE_SETTLE = "SETTLE-BATCH";

    public final static String ROOT = "qsapi/";
    public final static String TYPE = "transaction_type";
    public final static String AUTH_CODE = "authorization_code";
    public final static String AMOUNT = "transaction_amount";
    public final static String ID = "transaction_id";
    public final static String TOKEN = "token_id";
    public final static String REISSUE = "reissue";

    private Map<String, String> mBody;

    /**
     * One handler serves as both success and error listener. The body map must be non-null, and
     * the constructor writes "response_format" into the caller's own map.
     */
    public QSApiRequest(BritebexRequest.Server server, Class<T> aClass, BritebexResponseHandler<T> listener, Map<String, String> body) {
        super(Method.POST, getUrl(server), aClass, null, listener, listener);
        mBody = body;
        mBody.put("response_format", "json");
        setRetryPolicy(RETRY_POLICY);
    }

    public static String getUrl(BritebexRequest.Server server) {
        // The host is taken from the server value's `toString()`.
        String url = "https://" + server.toString() + "/api/qsapi/3.8";
        Log.d("QSApiRequest", url);
        return url;
    }

    /**
     * With a tender, the tender writes its own fields and `id` goes under `transaction_id`.
     * Without one, the request reissues against a stored token, so `id` is required and goes under
     * `token_id`.
     */
    public static void setupPost(Map<String, String> body,
                                 Tender tender,
                                 Double amount,
                                 String id,
                                 HashMap<String, String> extras) throws VolleyError {
        String idParameter;
        if (tender != null) {
            tender.apply(body);
            idParameter = ID;
        } else {
            if (id == null) {
                // Thrown before anything is written to the body.
                throw new VolleyError("A Token is required if not submitting a payment method");
            }
            body.put(REISSUE, "true");
            idParameter = TOKEN;
        }
        // A null amount becomes "0.0". Values use `Double`'s string form, so 12.5 gives "12.5" but
        // 10000000.0 gives "1.0E7".
        body.put(AMOUNT, String.valueOf(amount != null ? amount : 0.0));
        if (id != null) {
            // With a tender and a null id, no id key is written at all.
            body.put(idParameter, id);
        }
        if (extras != null) {
            // Extras are added last, so they override any earlier key, including
            // `transaction_amount`.
            body.putAll(extras);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return mBody == null ? null : mBody;
    }
}
