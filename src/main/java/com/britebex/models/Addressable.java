package com.britebex.models;

/**
 * Something that carries a billing address.
 */
public interface Addressable {

    BillingAddress getAddress();

    void setAddress(BillingAddress address);
}
