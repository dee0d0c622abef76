/*
 * Builds POST requests to the slapi endpoint for recurring transactions, using an "action"
 * parameter with the SETUP, EDIT, CANCEL or GET_DETAILS values. The response is parsed into a
 * `RecurringTransaction`. The constructor adds "response_format"="json" to the caller's body map,
 * logs its key names and applies the shared retry policy.
 */
package com.britebex.network;

import android.util.Log;

import com.britebex.json.JacksonReaderRequest;
import com.britebex.models.RecurringTransaction;

import java.util.Map;

public class SLApiRequest extends JacksonReaderRequest<RecurringTransaction> implements BritebexRequest {

	public static final String ACTION = "action";
	public static final String ACTION_SETUP = "SETUP";
	public static final String ACTION_EDIT = "EDIT";
	public static final String ACTION_CANCEL = "CANCEL";
	public static final String ACTION_DETAILS = "GET_DETAILS";

	public final static String ROOT = "slapi/";
	private Map<String, String> mBody;

	public SLApiRequest(Server server, BritebexResponseHandler<RecurringTransaction> listener,
						Map<String, String> body) {
		super(Method.POST, getUrl(server), RecurringTransaction.class, null, listener, listener);
		mBody = body;
		mBody.put("response_format", "json");
		// Only key names are logged, not values.
		Log.d("Britebex", mBody.keySet().toString());
		setRetryPolicy(RETRY_POLICY);
	}

	public static String getUrl(Server server) {
		return "https://" + server.toString() + "/api/slapi/3.8";
	}

	@Override
	public Map<String, String> getParams() {
		return mBody == null ? null : mBody;
	}

}
