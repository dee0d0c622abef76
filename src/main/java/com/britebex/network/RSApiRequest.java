/*
 * Builds POST requests to the rsapi endpoint, whose JSON response is read as a list of
 * `BritebexTransaction` items by `ReaderArrayRequest`. As with the other API requests, the
 * constructor adds "response_format"="json" to the caller's body map and applies the shared retry
 * policy.
 */
package com.britebex.network;

import com.britebex.json.ReaderArrayRequest;
import com.britebex.models.BritebexTransaction;

import java.util.List;
import java.util.Map;

public class RSApiRequest extends ReaderArrayRequest<BritebexTransaction> implements BritebexRequest {

    public final static String ROOT = "rsapi/";

    private Map<String, String> mBody;

    public RSApiRequest(Server server, BritebexResponseHandler<List<BritebexTransaction>> listener,
                        Map<String, String> body) {
        // The handler is passed as both success and error listener, and no custom headers are set.
        super(Method.POST, getUrl(server), BritebexTransaction.class, null, listener, listener);
        mBody = body;
        mBody.put("response_format", "json");
        setRetryPolicy(RETRY_POLICY);
    }

    public static String getUrl(Server server) {
        return "https://" + server.toString() + "/api/rsapi/3.8";
    }

    @Override
    public Map<String, String> getParams() {
        return mBody == null ? null : mBody;
    }

}
