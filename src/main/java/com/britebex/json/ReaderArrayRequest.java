/*
 * Sends a Volley request and turns a JSON array answer into a list of JacksonReader models. Volley
 * calls parseNetworkResponse off the main thread. It parses the bytes with the shared mapper from
 * JacksonReaderRequest, creates one T per element and lets that T read itself. It then wraps the
 * list and any gateway error in a BritebexResponse. deliverResponse hands the result to the
 * listener, and BritebexResponseHandler routes it to onSuccess or onError.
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
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Like {@link JacksonReaderRequest}, for answers that are a JSON array of T.
 */
public class ReaderArrayRequest<T extends JacksonReader> extends Request<BritebexResponse<List<T>>> {
    /**
     * Sent as given when non-null; null falls back to the base request's headers.
     */
    private final Map<String, String> headers;
    private final Response.Listener<BritebexResponse<List<T>>> listener;
    /**
     * Used to create each element, so T needs an accessible no-argument constructor or parsing
     * ends in a ParseError.
     */
    private final Class<T> clazz;

    public ReaderArrayRequest(int method, String url, Class<T> aClass, Map<String, String> headers, Response.Listener<BritebexResponse<List<T>>> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = aClass;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return this.headers != null ? this.headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(BritebexResponse<List<T>> response) {
        this.listener.onResponse(response);
    }

    @Override
    protected Response<BritebexResponse<List<T>>> parseNetworkResponse(NetworkResponse response) {
        try {
            JsonNode node = JacksonReaderRequest.getMapper().readTree(response.data);
            BritebexError error = null;
            // The check reads a field of the root, so it only applies when the root is an object;
            // such an object with "error": true gives an error and, not being an array, an empty
            // list.
            if (node.hasNonNull("error") && node.get("error").asBoolean()) {
                error = BritebexError.fromJson(node);
            }

            List<T> values = new ArrayList<>();
            if (node.isArray()) {
                // Elements keep the array's order; an empty array gives an empty list, never null.
                for (JsonNode item : node) {
                    T instance = clazz.newInstance();
                    instance.read(item);
                    values.add(instance);
                }
            }

            return Response.success(new BritebexResponse<>(values, error), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
