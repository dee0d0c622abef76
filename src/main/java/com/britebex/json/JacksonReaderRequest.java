/*
 * A Volley request that turns a JSON response body into a `BritebexResponse` holding a typed
 * `JacksonReader` value and any server-reported `BritebexError`. Volley calls
 * `parseNetworkResponse` first to build the result, then passes it to `deliverResponse`, which
 * hands it to the success listener. Parse failures go to the error listener instead. All instances
 * share one static `ObjectMapper`, which the static accessors also expose.
 */
package com.britebex.json;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.britebex.models.BritebexError;
import com.britebex.network.BritebexResponse;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

public class JacksonReaderRequest<T extends JacksonReader> extends Request<BritebexResponse<T>> {
    /**
     * One mapper is shared by every request and by callers of `getMapper` and `getJsonFactory`.
     */
    private static final ObjectMapper sMapper = new ObjectMapper();
    private final Map<String, String> headers;
    private final Response.Listener<BritebexResponse<T>> listener;
    private final Class<T> clazz;

    public static ObjectMapper getMapper() {
        return sMapper;
    }

    public static JsonFactory getJsonFactory() {
        return sMapper.getFactory();
    }

    public JacksonReaderRequest(int method, String url, Class<T> aClass, Map<String, String> headers, Response.Listener<BritebexResponse<T>> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = aClass;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When headers are supplied, they replace Volley's defaults outright rather than being
        // merged with them.
        return this.headers != null ? this.headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(BritebexResponse<T> response) {
        this.listener.onResponse(response);
    }

    @Override
    protected Response<BritebexResponse<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            JsonNode node = getMapper().readTree(response.data);
            BritebexError error = null;
            // An error is recorded only when the "error" field exists, is not JSON null and reads
            // as true; an absent field or "error": false leaves it null.
            if (node.hasNonNull("error") && node.get("error").asBoolean()) {
                error = BritebexError.fromJson(node);
            }

            T value = null;

            try {
                // Needs an accessible no-arg constructor; a failure here, or in `read`, drops into
                // the catch below.
                T instance = clazz.newInstance();
                instance.read(node);
                value = instance;
            } catch (Exception e) {
                // If the payload can't be read but the server flagged an error, parsing still
                // succeeds, with a null value plus the error. The listener, not the error
                // listener, then sees the failure.
                if (error == null) {
                    return Response.error(new ParseError(e));
                }
            }

            return Response.success(new BritebexResponse<>(value, error), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
