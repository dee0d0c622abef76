/*
 * Recurring payment model read from one gateway JSON object: its id, status and amount.
 */
package com.britebex.models;

import com.britebex.json.JacksonReader;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * A recurring payment of the gateway (slapi: SETUP, EDIT, CANCEL, GET_DETAILS).
 */
public class RecurringTransaction implements JacksonReader {
    private String mRecurringId;
    private String mStatus;
    private double mAmount;

    /**
     * Every field is overwritten on each call; an absent amount becomes 0.0 and absent text
     * becomes empty text.
     */
    @Override
    public void read(JsonNode node) {
        mRecurringId = node.path("recurring_id").asText();
        mStatus = node.path("status").asText();
        mAmount = node.path("transaction_amount").asDouble();
    }

    public String getRecurringId() {
        return mRecurringId;
    }

    public String getStatus() {
        return mStatus;
    }

    public double getAmount() {
        return mAmount;
    }
}
