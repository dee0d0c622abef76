package com.britebex.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.britebex.models.BritebexError;

/**
 * Listener of a Britebex request: {@link #onSuccess} with the parsed value, or {@link #onError}
 * when the gateway reported an error (a decline) or the request failed.
 */
public abstract class BritebexResponseHandler<T> implements Response.Listener<BritebexResponse<T>>, Response.ErrorListener {

    public abstract void onSuccess(T result);

    public abstract void onError(BritebexError error);

    @Override
    public void onResponse(BritebexResponse<T> response) {
        if (response.getError() != null) {
            onError(response.getError());
        } else {
            onSuccess(response.getResult());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onError(new BritebexError(null, String.valueOf(error.getMessage())));
    }
}
