package com.britebex.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

/**
 * A request to the Britebex gateway: "https://" + server + "/api/&lt;api&gt;/3.8".
 */
public interface BritebexRequest {

    // payments are not retried, so a slow answer never charges twice
    RetryPolicy RETRY_POLICY = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    enum Server {
        PRODUCTION("payments.example");

        private final String host;

        Server(String host) {
            this.host = host;
        }

        @Override
        public String toString() {
            return host;
        }
    }
}
