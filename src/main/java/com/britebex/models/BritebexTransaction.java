/*
 * Transaction model that fills itself from one gateway JSON object, the way ReaderArrayRequest
 * fills one per array element.
 */
package com.britebex.models;

import com.britebex.json.JacksonReader;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * A transaction of the gateway (sale, authorization, refund, ...) with the card it was made with.
 */
public class BritebexTransaction implements JacksonReader {
    private String mTransactionId;
    private String mType;
    private double mAmount;
    private String mStatus;
    private BritebexCard mCard;

    /**
     * Each call overwrites every field; a missing amount reads as 0.0 and missing text fields as
     * empty text. The card is read from this same flat node, not from a nested object.
     */
    @Override
    public void read(JsonNode node) {
        mTransactionId = node.path("transaction_id").asText();
        mType = node.path("transaction_type").asText();
        mAmount = node.path("transaction_amount").asDouble();
        mStatus = node.path("status").asText();
        mCard = BritebexCard.fromNode(node);
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getType() {
        return mType;
    }

    public double getAmount() {
        return mAmount;
    }

    public String getStatus() {
        return mStatus;
    }

    public BritebexCard getCard() {
        return mCard;
    }
}
