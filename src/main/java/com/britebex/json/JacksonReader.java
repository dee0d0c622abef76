package com.britebex.json;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A model that fills itself from the gateway's JSON answer.
 */
public interface JacksonReader {

    void read(JsonNode node);
}
