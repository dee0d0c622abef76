/*
 * Builds POST requests to the tsapi endpoint, where the "action" parameter either asks for a
 * transaction's status or reserves a transaction id. The response is parsed into the caller's
 * reader class. The constructor writes "response_format"="json" into the given body map, which
 * must be non-null, and applies the shared retry policy.
 */
package com.britebex.network;

import com.britebex.json.JacksonReader;
import com.britebex.json.JacksonReaderRequest;

import java.util.Map;

public class TSApiRequest<T extends JacksonReader> extends JacksonReaderRequest<T> implements BritebexRequest {

    public final static String ROOT = "tsapi/";
    public final static String ID = "transaction_id";

    public final static String ACTION = "action";
    public static final String ACTION_STATUS = "GET_TRANSACTION_STATUS";
    public static final String ACTION_RESERVE = "GET_TRANSACTION_ID";

    private Map<String, String> mBody;

    public TSApiRequest(Server server, Class<T> aClass, BritebexResponseHandler<T> listener, Map<String, String> body) {
        super(Method.POST, getUrl(server), aClass, null, listener, listener);
        mBody = body;
        mBody.put("response_format", "json");
        setRetryPolicy(RETRY_POLICY);
    }

    public static String getUrl(Server server) {
        return "https://" + server.toString() + "/api/tsapi/3.8";
    }

    @Override
    public Map<String, String> getParams() {
        return mBody == null ? null : mBody;
    }
}
