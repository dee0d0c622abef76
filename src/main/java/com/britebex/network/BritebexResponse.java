package com.britebex.network;

import com.britebex.models.BritebexError;

/**
 * The parsed answer of the gateway: the value read from it and, when it reported one, its error.
 */
public class BritebexResponse<T> {
    private final T result;
    private final BritebexError error;

    public BritebexResponse(T result, BritebexError error) {
        this.result = result;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public BritebexError getError() {
        return error;
    }
}
