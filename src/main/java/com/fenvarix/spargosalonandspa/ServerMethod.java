/*
 * Wraps the app's web-service calls. Most methods build a form-encoded POST (or a GET) with Apache
 * HttpClient or HttpURLConnection, block until the reply arrives, and return the body as a string.
 * Nearly every failure is caught and turned into a fallback value, usually "", so callers cannot
 * tell a network error from an empty reply. Bodies read through generateString end each line with
 * "\n", while the GET helpers, postParams and putMyProfile join lines with nothing between them.
 * Alllatlongs, makeServiceCall and makeServiceCallGet run their request in an AsyncTask and hand
 * the result to a ServiceResponseListener. Several requests add a device token from getUdid, which
 * reads Globals.RegistrationId and SpaHome.ctx.
 */
package com.fenvarix.spargosalonandspa;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.constants.Keys;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.utilslib.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * Stateless holder of request helpers. Apart from the AsyncTask-based methods, each call blocks
 * the calling thread until the server replies or the request fails, so call it from a background
 * thread. Each method creates its own HttpClient or connection, so calls share no connection state
 * with each other.
 */
public class ServerMethod {

	/**
	 * Sends a GET to targetURL and returns the body with its line breaks removed, because readLine
	 * strips the terminators and the lines are appended directly. For example, a body of "a\nb"
	 * comes back as "ab". Any exception is logged and the method returns "".
	 */
	public static String getSourceCode(String targetURL) {
		String response = "";
		HttpClient client = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(targetURL);
		Log.d("Server Response", targetURL);
		try {
			HttpResponse rp = client.execute(httpget);
			InputStream instream = rp.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			instream.close();
			response = sb.toString();
			Log.d("Server Response", response);
		} catch (Exception e) {
			Log.d("EX", e.getMessage());
		}
		// Runs after the try/catch, so the request is logged whether or not it succeeded; on
		// failure the logged response is "". No parameters are passed because a GET carries them
		// in the URL.
		Globals.logWsDetails(targetURL, null, response);
		return response;
	}

	/**
	 * Instance entry point for the static getSourceCode, with the same result and the same "" on
	 * failure.
	 */
	public String methodGetSourceCode(String url) {
		return getSourceCode(url);
	}

	/**
	 * Posts a single "email" form field and returns the body from generateString, so each line of
	 * the reply ends in "\n". Any exception returns "". ctx is not read.
	 */
	public static String postFB(Context ctx, String targetURL, String email) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			// The 1 is only the initial capacity; ArrayList grows as more pairs are added, and the
			// same pattern is repeated throughout the class.
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("email", email));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}
	
	/**
	 * Posts the id under the "uniqueAddress" field without waiting for a result. The reply is only
	 * logged, and every exception is swallowed, so the caller gets no sign of success or failure.
	 */
	public static void postAndroidId(String offerUrl, String uniqueid) {
		HttpClient hc = new DefaultHttpClient();
		HttpPost hp = new HttpPost(offerUrl);
		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(1);
			parameters.add(new BasicNameValuePair("uniqueAddress", uniqueid));
			hp.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpResponse rp = (HttpResponse) hc.execute(hp);
			InputStream instream = rp.getEntity().getContent();
			String res = generateString(instream);
			Log.d("Server response", res);
		} catch (Exception er) {
		}
	}

	/**
	 * Checks connectivity first. When offline it shows an alert and never calls the listener, so
	 * callers must not wait for a response in that case. When online it posts the map from an
	 * AsyncTask and calls the listener on the main thread with the body, or with "" on failure.
	 */
	public static void Alllatlongs(final Context activityContext, final String targetURL, final HashMap<String, String> nameValuePairs, final ServiceResponseListener serviceResponseListener) {
		if (!Globals.haveInternet(activityContext)) {
			try {
				// The cast needs activityContext to be an Activity. If it is a plain Context, the
				// ClassCastException is caught and printed, and no alert appears.
				Utils.showIosAlert((Activity) activityContext, "Error",
						"Please check your internet connection and try again later.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new AsyncTask<Void, Void, String>() {

				// Stays null unless the context is an Activity, which is why onPostExecute checks
				// it before dismissing.
				public CustomProgressDialog customProgressDialog;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The dialog is only created for an Activity context, since showing a dialog
					// needs an activity window.
					if (activityContext != null && activityContext instanceof Activity) {
						customProgressDialog = new CustomProgressDialog(activityContext);
						customProgressDialog.setMessage("Please wait...");
						customProgressDialog.show();
					}

				}

				@Override
				protected String doInBackground(Void... params) {
					HttpClient hc = new DefaultHttpClient();
					HttpPost hp = new HttpPost(targetURL);
					try {
						List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(1);
						// A null map sends an empty form body instead of failing.
						if (nameValuePairs != null) {
							for (Entry<String, String> entry : nameValuePairs
									.entrySet()) {
								nameValuePairList.add(new BasicNameValuePair(
										entry.getKey(), entry.getValue()));
							}
						}
						// HTTP.UTF_8 is the constant "UTF-8", so this encodes the body the same
						// way as the other helpers.
						hp.setEntity(new UrlEncodedFormEntity(nameValuePairList, HTTP.UTF_8));
						HttpResponse rp = (HttpResponse) hc.execute(hp);
						InputStream instream = rp.getEntity().getContent();
						String server_response = generateString(instream);
						// Logging happens only after a successful request. On an exception, only
						// the stack trace is printed.
						Globals.log(this, "GEOFENCE :: url : " + targetURL);
						Globals.log(this, "GEOFENCE :: nameValuePairs : " + nameValuePairList);
						Globals.log(this, "GEOFENCE :: Response : " + server_response);
						return server_response;
					} catch (Exception er) {
						er.printStackTrace();
						return "";
					}
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (customProgressDialog != null) {
						customProgressDialog.dismiss();
					}

					Globals.log(this, "s : " + result);
					// Runs on the main thread after the dialog is dismissed. The listener receives
					// "" when the request failed, so it must treat an empty result as an error.
					serviceResponseListener.onServiceResponse(result);
				}
			}.execute();
		}
	}

	/**
	 * Posts SlcId and ClientId (with capitalised names, unlike most calls in this class) and
	 * records the request through Globals.logWsDetails. It returns the body, or "" on any
	 * exception. ctx is not read.
	 */
	public static String getClientRefInfo(Context ctx, String targetURL,
			String slcid, String clientid) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("SlcId", slcid));
			urlParameters.add(new BasicNameValuePair("ClientId", clientid));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			Globals.logWsDetails(targetURL, urlParameters, res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Same shape as postFB: it posts one "email" field and returns the body, or "" on any
	 * exception.
	 */
	public static String postNewsLetter(Context ctx, String targetURL, String email) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("email", email));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Passes its arguments unchanged to postValues. It differs from bookAppt only in the URL and
	 * list the caller supplies.
	 */
	public static String scanAvaibaleAppts(String targetURL, List<NameValuePair> postValues) {
		return postValues(targetURL, postValues);
	}

	/**
	 * Passes its arguments unchanged to postValues; see scanAvaibaleAppts.
	 */
	public static String bookAppt(String targetURL, List<NameValuePair> postValues) {
		return postValues(targetURL, postValues);
	}

	/**
	 * Package-private worker shared by scanAvaibaleAppts and bookAppt. It encodes the caller's
	 * list as a UTF-8 form, logs the reply and returns it with trailing newlines, or "" on any
	 * exception.
	 */
	static String postValues(String targetURL, List<NameValuePair> postValues) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(postValues, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts three form fields under the keys product_id, slc_id and staff_id, in that order, and
	 * returns the body or "".
	 */
	public static String pickProd(String targetURL, String presc_prodid, String slcid, String date) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("product_id", presc_prodid));
			urlParameters.add(new BasicNameValuePair("slc_id", slcid));
			urlParameters.add(new BasicNameValuePair("staff_id", date));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Sends the category id, the global SALON_ID and the client id. On failure it logs the
	 * exception message and returns "".
	 */
	public static String getServicesub(String targetURL, String slcid, String category_iid, String clientid) {
		Log.d("Server sub", targetURL + " " + slcid + " " + category_iid);
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("category_iid", category_iid));
			// Concatenating with "" turns SALON_ID into a string, whatever its declared type.
			urlParameters.add(new BasicNameValuePair("salon_id", "" + Globals.SALON_ID));
			urlParameters.add(new BasicNameValuePair("clientId", clientid));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("VRV", "url              " + targetURL);
			Log.d("VRV", "params             " + urlParameters.toString());
			Log.d("VRV", "res             " + res);
			return res;
		} catch (Exception er) {
			Log.d("Server response error sub", er.getMessage());
			return "";
		}
	}

	/**
	 * Sends the slcid argument under the key "clientId" as the only form field. It returns the
	 * body, or "" after logging the exception message.
	 */
	public static String getServiceType(String targetURL, String slcid, String salonId) {
		Log.d("url          ", targetURL + " " + slcid + " " + salonId);
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("clientId", slcid));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("VRV", "url                  " + targetURL);
			Log.d("VRV", "Response                  " + res);
			Log.d("VRV", "parameters                  " + urlParameters.toString());
			return res;
		} catch (Exception er) {
			Log.d("Server response error", er.getMessage());
			return "";
		}
	}
	
	
	/**
	 * Posts locationId, tenantId and salon_id and returns the body, or "" after logging the
	 * exception message.
	 */
	public static String getMenuServiceType(String targetURL, String slcid, String salonid, String locationiId,
			String TenantId) {
		Log.d("Server response1", targetURL + " " + slcid + " " + slcid);
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("locationId", locationiId));
			urlParameters.add(new BasicNameValuePair("tenantId", TenantId));
			urlParameters.add(new BasicNameValuePair("salon_id", salonid));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			Log.d("Server response error", er.getMessage());
			return "";
		}
	}

	/**
	 * Posts only slc_id and returns the body or "".
	 */
	public static String postMembership(String targetURL, String slcid) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("slc_id", slcid));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts slc_id and the date string under "datetime", then returns the body or "".
	 */
	public static String pickAllProds(String targetURL, String slcid, String date) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("slc_id", slcid));
			urlParameters.add(new BasicNameValuePair("datetime", date));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Sends the email under the key "login_email" and returns the body or "".
	 */
	public static String getPassword(Context ctx, String targetURL, String email) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("login_email", email));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Sends all nine arguments as form fields. Each value is prefixed with "", so a null argument
	 * goes out as the text "null" instead of breaking the entity. For example, fromtime = null
	 * produces FromTime=null in the body. It returns the body, or "" on any exception.
	 */
	public static String getbookingTimings(String targeturl, String employees, String services,
			String fromDate, String toDate, String date, String time, String fromtime, String totime, String clientId) {
		HttpClient hc = new DefaultHttpClient();
		HttpPost hp = new HttpPost(targeturl);
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>(1);
			param.add(new BasicNameValuePair("EmployeeIds", "" + employees));
			param.add(new BasicNameValuePair("ServiceIds", "" + services));
			param.add(new BasicNameValuePair("FromDate", "" + fromDate));
			param.add(new BasicNameValuePair("ToDate", "" + toDate));
			param.add(new BasicNameValuePair("Time", "" + time));
			param.add(new BasicNameValuePair("Date", "" + date));
			param.add(new BasicNameValuePair("FromTime", "" + fromtime));
			param.add(new BasicNameValuePair("ToTime", "" + totime));
			param.add(new BasicNameValuePair("ClientId", "" + clientId));
			hp.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
			// The parameters are logged before execute, so they appear in the log even when the
			// request then fails.
			Log.d("VRV", "url parameters   !!!!!!!!" + param.toString());
			Log.d("VRV", "url  !!!!!!!!" + targeturl);
			HttpResponse rp = (HttpResponse) hc.execute(hp);
			InputStream instream = rp.getEntity().getContent();
			String server_response = generateString(instream);
			Log.d("VRV", "response!!!!!!!!" + server_response);
			return server_response;
		} catch (Exception er) {
			return "";
		}
	}
	
	
	/**
	 * Builds a different field set from the same kind of arguments: salon id from Globals,
	 * service, employee, date range and time range, plus fixed date_type and time_type codes. With
	 * fromtime and totime both "", the first time_type code is chosen and start_time and end_time
	 * go out empty. If only fromtime is set, the second code is used.
	 */
	public static String getbookingTimingsMeevo(String targeturl, String employees, String services,
			String fromDate, String toDate, String date, String time, String fromtime, String totime, String clientId) {
		HttpClient hc = new DefaultHttpClient();
		HttpPost hp = new HttpPost(targeturl);
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("salon_id",""+Globals.SALON_ID));
			param.add(new BasicNameValuePair("service_id",""+services));
			// Sent unchanged on every call, whatever dates are passed.
			param.add(new BasicNameValuePair("date_type","2094"));
			// No time window given means any time, otherwise a specific time range
			if(TextUtils.isEmpty(fromtime) && TextUtils.isEmpty(totime)){
				param.add(new BasicNameValuePair("time_type","2095"));
			}else{
				param.add(new BasicNameValuePair("time_type","2099"));
			}
			param.add(new BasicNameValuePair("start_date",""+fromDate));
			param.add(new BasicNameValuePair("end_date",""+toDate));
			param.add(new BasicNameValuePair("start_time",""+fromtime));
			param.add(new BasicNameValuePair("end_time",""+totime));
			param.add(new BasicNameValuePair("employee_id",""+employees));
			hp.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
			Log.d("VRV", "url parameters   !!!!!!!!" + param.toString());
			Log.d("VRV", "url  !!!!!!!!" + targeturl);
			HttpResponse rp = (HttpResponse) hc.execute(hp);
			InputStream instream = rp.getEntity().getContent();
			String server_response = generateString(instream);
			Log.d("VRV", "response!!!!!!!!" + server_response);

			// Only reached after a successful read, so failed requests are not passed to
			// logWsDetails.
			Globals.logWsDetails(targeturl, param, server_response);

			return server_response;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts slc_id, records the request through Globals.logWsDetails and returns the body, or ""
	 * on failure. ctx is not read.
	 */
	public static String getStylist(Context ctx, String targetURL, String slcid) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("slc_id", slcid));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			Globals.logWsDetails(targetURL, urlParameters, res);
			return res;
		} catch (Exception er) {
			return "";
		}

	}

	/**
	 * Returns true only when the reply contains the text "Inserted" anywhere. Any other reply, and
	 * any exception, gives false. The form carries action "Add", the booking fields, the device
	 * type "Android" and the udid from getUdid.
	 */
	public boolean postData(String link, String name, String email, String phone, String service, String appdate,
			String info, String provid) {
		boolean flagResponse = false;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(link);
		Log.d("Trying to send", "Trying to send data");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("action", "Add"));
			nameValuePairs.add(new BasicNameValuePair("name", name));
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("phone", ""));
			nameValuePairs.add(new BasicNameValuePair("service", service));
			nameValuePairs.add(new BasicNameValuePair("appdate", appdate));
			nameValuePairs.add(new BasicNameValuePair("info", info));
			nameValuePairs.add(new BasicNameValuePair("user_device_type", "Android"));
			nameValuePairs.add(new BasicNameValuePair("service_providers", provid));
			// getUdid may read SpaHome.ctx. If that throws, the exception is caught below and the
			// method reports false.
			nameValuePairs.add(new BasicNameValuePair("udid", getUdid()));
			postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(postRequest);
			InputStream instream = response.getEntity().getContent();
			String server_response = generateString(instream);
			Log.d("Server response", server_response);
			if (server_response.contains("Inserted")) {
				flagResponse = true;
			}
		} catch (Exception er) {
			flagResponse = false;
		}
		return flagResponse;
	}

	/**
	 * Posts to the fixed Globals.INTEGRATION_APPT_LIST endpoint instead of a caller-supplied URL.
	 * It sends email, zipcode and token, and returns the body or "".
	 */
	public String postLogin(String email, String code, String token) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(Globals.INTEGRATION_APPT_LIST);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("email", email));
			urlParameters.add(new BasicNameValuePair("zipcode", code));
			urlParameters.add(new BasicNameValuePair("token", token));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));

			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * value picks which credential fields are sent: 1 adds login_email and login_password, 2 adds
	 * login_fb, 3 adds login_google, 4 adds login_twitter. Any other value sends only email,
	 * zipcode, type and token. For example, value 3 sends email, zipcode, type=3, login_google and
	 * token.
	 */
	public String IrisRegister(String email, String zipcode, int value, String loginEmail, String loginPassword,
			String loginFb, String loginGoogle, String loginTwiter) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(Globals.INTEGRATION_REGISTRATION);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("email", email));
			urlParameters.add(new BasicNameValuePair("zipcode", zipcode));
			// The numeric type is sent as text so the server sees the same value that chose the
			// branch below.
			urlParameters.add(new BasicNameValuePair("type", value + ""));
			if (value == 1) {
				urlParameters.add(new BasicNameValuePair("login_email", loginEmail));
				urlParameters.add(new BasicNameValuePair("login_password", loginPassword));
			} else if (value == 2) {
				urlParameters.add(new BasicNameValuePair("login_fb", loginFb));
			} else if (value == 3) {
				urlParameters.add(new BasicNameValuePair("login_google", loginGoogle));
			} else if (value == 4) {
				urlParameters.add(new BasicNameValuePair("login_twitter", loginTwiter));
			}
			// The token is the device id from getUdid, appended after the credential fields
			// whatever the type.
			urlParameters.add(new BasicNameValuePair("token", getUdid()));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));

			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Same type switch as the registration call, but without email and zipcode, posted to
	 * Globals.INTEGRATION_USERLOGIN. It returns the body, or "" on failure.
	 */
	public String IrisLogin(int type, String loginEmail, String loginPassword, String loginFb, String loginGoogle,
			String loginTwiter) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(Globals.INTEGRATION_USERLOGIN);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("type", type + ""));
			// At this point the list holds only the type pair, and the URL and response are null,
			// so this log entry shows just the chosen type.
			Globals.logWsDetails(null, urlParameters, null);
			if (type == 1) {
				urlParameters.add(new BasicNameValuePair("login_email", loginEmail));
				urlParameters.add(new BasicNameValuePair("login_password", loginPassword));
			} else if (type == 2) {

				urlParameters.add(new BasicNameValuePair("login_fb", loginFb));
			} else if (type == 3) {

				urlParameters.add(new BasicNameValuePair("login_google", loginGoogle));
			} else if (type == 4) {
				urlParameters.add(new BasicNameValuePair("login_twitter", loginTwiter));
			}
			urlParameters.add(new BasicNameValuePair("token", getUdid()));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));

			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("VRV", "url              " + Globals.INTEGRATION_USERLOGIN);
			Log.d("VRV", "response                         " + res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts slc_id with the device token from getUdid and returns the body or "".
	 */
	public String getSlcAppts(String targetURL, String slcId) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("slc_id", slcId));
			urlParameters.add(new BasicNameValuePair("token", getUdid()));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));

			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts the name and email form fields shown here to targetURL and returns the body, or "" on
	 * any exception.
	 */
	public static String postAddAppt(String targetURL, String name, String phone, String email) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("name", name));
			urlParameters.add(new BasicNameValuePair("phone", ""));
			urlParameters.add(new BasicNameValuePair("email", email));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));

			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts one "email" field and returns the body or "".
	 */
	public static String postGetRefList(String targetURL, String email) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);

			urlParameters.add(new BasicNameValuePair("email", email));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));

			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Runs a GET like getSourceCode, but without logWsDetails. Lines are joined with no separator,
	 * and any exception returns "".
	 */
	public static String postGetAvailableAppts(String targetURL) {

		String response = "";
		HttpClient client = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(targetURL);
		try {
			HttpResponse rp = client.execute(httpget);
			InputStream instream = rp.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			instream.close();
			return sb.toString();
		} catch (Exception e) {
			Log.d("EX", e.getMessage());
			return response;
		}
	}

	/**
	 * Posts email and zipcode to the fixed Globals.IRIS_APT endpoint. It returns the body without
	 * logging it, or "" on failure.
	 */
	public String postIrisLogin(String email, String code) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(Globals.IRIS_APT);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("email", email));
			urlParameters.add(new BasicNameValuePair("zipcode", code));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));

			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			return generateString(is);
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts one "email" field and returns the body without logging, or "" on failure.
	 */
	public static String postReferedList(String targetURL, String email) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("email", email));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			return generateString(is);
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Reads the whole stream with the default charset and adds "\n" after every line, including
	 * the last. For example, "a\r\nb" becomes "a\nb\n", so callers comparing exact text must trim.
	 * A read error stops the loop and returns whatever was gathered so far.
	 */
	public static String generateString(InputStream stream) {
		InputStreamReader reader = new InputStreamReader(stream);
		BufferedReader buffer = new BufferedReader(reader);
		StringBuilder sb = new StringBuilder();
		try {
			String cur;
			while ((cur = buffer.readLine()) != null) {
				// readLine strips "\n", "\r" or "\r\n", and this adds back only "\n", so line
				// endings are normalised.
				sb.append(cur + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sits in its own try after the read loop, so the stream is closed even when reading
		// failed part way.
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	// Registration id if known, otherwise the device's Wi-Fi MAC address
	public static String getUdid() {
		// An empty registration id counts as unknown, the same as null.
		if (Globals.RegistrationId != null && Globals.RegistrationId.length() > 0) {
			return Globals.RegistrationId;
		} else {
			// Depends on SpaHome.ctx being set. If it is not, the exception propagates to the
			// caller, and most callers' catch blocks turn it into their failure value.
			WifiManager wifiManager = (WifiManager) SpaHome.ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			return wifiInfo.getMacAddress();
		}
	}

	/**
	 * Posts salonId and udid and records the request through Globals.logWsDetails. On any
	 * exception it returns userinitials, which is always "".
	 */
	public String getAppointmentsList(String url) {
		String userinitials = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		Log.d("Trying to send", "Trying to send data");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("salonId", "" + Globals.SALON_ID));
			nameValuePairs.add(new BasicNameValuePair("udid", getUdid()));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			InputStream instream = response.getEntity().getContent();
			String server_response = generateString(instream);
			Globals.logWsDetails(url, nameValuePairs, server_response);
			return server_response;
		} catch (Exception er) {
			return userinitials;
		}
	}

	/**
	 * Posts the beacon's major and minor values as strings and returns the body, or "" on failure.
	 */
	public static String getBeaconInfo(String targetURL, String major, String minor) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("major", major));
			urlParameters.add(new BasicNameValuePair("minor", minor));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));

			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			return generateString(is);
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts the caller's list unchanged, records it through Globals.logWsDetails and returns the
	 * body or "".
	 */
	public String addEditAppt(String targetURL, List<NameValuePair> nameValuePairs) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Globals.logWsDetails(targetURL, nameValuePairs, res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Static overload of postData taking a ready-made list. Unlike the instance version, it
	 * returns the raw body, or "" on failure, instead of a boolean.
	 */
	public static String postData(String targetURL, List<NameValuePair> nameValuePairs) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Globals.logWsDetails(targetURL, nameValuePairs, res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts the edit form, parses the reply as JSON and returns its "msg" string. For example,
	 * {"msg":"ok"} returns "ok". A reply that is not JSON, or has no "msg" key, throws
	 * JSONException, and the method returns "".
	 */
	public String editAppt(String userid, String name, String email, String phone, String service,
			String appdate, String info, String status, String provid) {
		// The endpoint is fixed except for Globals.SALON_ID, which is appended as the last path
		// segment.
		String url = "https://backend.example/wsappoinments/wsAppoinmentSaveEdit/" + Globals.SALON_ID;
		HttpClient client = new DefaultHttpClient();
		HttpPost hp = new HttpPost(url);
		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(1);
			parameters.add(new BasicNameValuePair("action", "Edit"));
			parameters.add(new BasicNameValuePair("userid", userid));
			parameters.add(new BasicNameValuePair("name", name));
			parameters.add(new BasicNameValuePair("email", email));
			parameters.add(new BasicNameValuePair("phone", ""));
			parameters.add(new BasicNameValuePair("service", service));
			parameters.add(new BasicNameValuePair("appdate", appdate));
			parameters.add(new BasicNameValuePair("info", info));
			parameters.add(new BasicNameValuePair("service_providers", provid));
			parameters.add(new BasicNameValuePair("udid", getUdid()));
			// status_reservation is added last. Form field order does not matter to a standard
			// form decoder.
			parameters.add(new BasicNameValuePair("status_reservation", status));

			hp.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			HttpResponse rp = (HttpResponse) client.execute(hp);
			InputStream instream = rp.getEntity().getContent();
			String server_response = generateString(instream);
			Log.d("Nithin", server_response);
			JSONObject loll = new JSONObject(server_response);
			String objid = loll.getString("msg");
			return objid;
		} catch (Exception er) {
			return "";
		}
	}
	
	/**
	 * Adds a currentDate pair to the caller's list before posting, so the list is changed. Reusing
	 * the same list sends currentDate twice. A list that cannot be modified throws, and the method
	 * returns "".
	 */
	public String cancelAppt(String targetURL, List<NameValuePair> nameValuePairs) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int date = calendar.get(Calendar.DATE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Calendar.MONTH counts from 0, and no part is zero-padded. For the fifth day of the
			// third month at 9:07 the value is year-2-5 9:7.
			nameValuePairs.add(new BasicNameValuePair("currentDate", year + "-" + month + "-" + date + " " + hour + ":" + minute));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}
	

	/**
	 * Reports only whether the device has GPS hardware, not whether location is switched on.
	 */
	public static boolean isGpsAvailable(Context mContext) {
		if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Posts category_iid and returns the body, or "" on failure.
	 */
	public static String getServices(String targetURL, String categoryId) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("category_iid", categoryId));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			return generateString(is);
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts service_iid and returns the body, or "" on failure.
	 */
	public static String getProviders(String targetURL, String serviceId) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("service_iid", serviceId));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			return generateString(is);
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Sends the service id under both service_iid and service_id, plus the salon id from
	 * Globals.getSalonId() under the key in Keys.salon_id. It logs the request and returns the
	 * body or "".
	 */
	public static String getProviders1(String targetURL, String serviceId) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("service_iid", serviceId));
			urlParameters.add(new BasicNameValuePair("service_id", serviceId));
			urlParameters.add(new BasicNameValuePair(Keys.salon_id, Globals.getSalonId()));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Globals.logWsDetails(targetURL, urlParameters, res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts the caller's list, logging it before and the reply after. It returns the body or "".
	 */
	public static String postService(String targetURL, List<NameValuePair> nameValuePairs) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			Log.d("VRV", "url parameters   !!!!!!!!" + nameValuePairs.toString());
			Log.d("VRV", "url  !!!!!!!!" + targetURL);
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("VRV", "response!!!!!!!!" + res);
			Globals.logWsDetails(targetURL, nameValuePairs, res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * nameValuePairs must not be null. It is logged before the try, so a null list throws out of
	 * this method instead of returning "".
	 */
	public static String postData2(String targetURL, List<NameValuePair> nameValuePairs) {
		HttpClient httpClient = new DefaultHttpClient();
		Log.d("ContentValues", "postData2: " + targetURL);
		Log.d("ContentValues", "postData2: " + nameValuePairs.toString());
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("ContentValues", "postData2: " + res);
			Globals.logWsDetails(targetURL, nameValuePairs, res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts slc_id, client_id and the getUdid token, logs the request and returns the body or "".
	 */
	public String getSlcNewAppts(String targetURL, String clientId, String slcId) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("slc_id", slcId));
			urlParameters.add(new BasicNameValuePair("client_id", clientId));
			urlParameters.add(new BasicNameValuePair("token", getUdid()));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			Globals.logWsDetails(targetURL, urlParameters, res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Builds the registration form with the fields shown, appends the getUdid token, logs the
	 * request and returns the body or "".
	 */
	public static String doMillRegister(String targetURL, String firstname, String lastname, String gender,
			String mobile, String phone, String email, String birthdate, String password, String emailconf,
			String textconf, String specialoffer, String callme) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("firstname", firstname));
			urlParameters.add(new BasicNameValuePair("lastname", lastname));
			urlParameters.add(new BasicNameValuePair("gender", gender));
			urlParameters.add(new BasicNameValuePair("mobile", ""));
			urlParameters.add(new BasicNameValuePair("homephone", ""));
			urlParameters.add(new BasicNameValuePair("email", email));
			urlParameters.add(new BasicNameValuePair("birthday", birthdate));
			urlParameters.add(new BasicNameValuePair("password", password));
			urlParameters.add(new BasicNameValuePair("emailconfirm", emailconf));
			urlParameters.add(new BasicNameValuePair("textconfirm", ""));
			urlParameters.add(new BasicNameValuePair("special", specialoffer));
			urlParameters.add(new BasicNameValuePair("callme", ""));
			urlParameters.add(new BasicNameValuePair("token", getUdid()));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("VRV", "Server response                    " + res);
			Globals.logWsDetails(targetURL, urlParameters, res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts the contact form fields shown and returns the body, or "" on failure.
	 */
	public static String contactForm(String targetURL, String name, String email, String phone, String subject,
			String message) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("name", name));
			urlParameters.add(new BasicNameValuePair("email", email));
			urlParameters.add(new BasicNameValuePair("phone", ""));
			urlParameters.add(new BasicNameValuePair("subject", subject));
			urlParameters.add(new BasicNameValuePair("message", message));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Takes the salon id as an argument instead of reading Globals. It posts four ids and returns
	 * the body or "".
	 */
	public static String orderBeverage(String targetURL, String salon_id, String beverage_id, String client_id,
			String slc_id) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("salon_id", salon_id));
			urlParameters.add(new BasicNameValuePair("beverage_id", beverage_id));
			urlParameters.add(new BasicNameValuePair("client_id", client_id));
			urlParameters.add(new BasicNameValuePair("slc_id", slc_id));
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Sends the order through postParams, so a failure or a non-200 reply both return "". The
	 * billing name and address values are reused for the shipping fields.
	 */
	public static String prodCheckout(String targeturl, String customerId, String email, String fname, String lname,
			String telephone, String billaddress, String billcity, String billstate, String billzip, String cardNo,
			String cardExp, String cardCvv, String total, String orderId, String tax, String slcid, String clientid) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// slc_id, clientid and salon_id are sent only when slcid is non-empty. This check runs
		// outside any try, so a null slcid throws out of the method.
		if (slcid.length() > 0) {
			nameValuePairs.add(new BasicNameValuePair("slc_id", slcid));
			nameValuePairs.add(new BasicNameValuePair("clientid", clientid));
			nameValuePairs.add(new BasicNameValuePair("salon_id", "" + Globals.SALON_ID));
		}
		nameValuePairs.add(new BasicNameValuePair("customer_id", "0"));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("description", ""));
		nameValuePairs.add(new BasicNameValuePair("business_firstname", fname));
		nameValuePairs.add(new BasicNameValuePair("business_lastname", lname));
		nameValuePairs.add(new BasicNameValuePair("business_address", billaddress));
		nameValuePairs.add(new BasicNameValuePair("business_city", billcity));
		nameValuePairs.add(new BasicNameValuePair("business_state", billstate));
		nameValuePairs.add(new BasicNameValuePair("business_zipcode", billzip));
		nameValuePairs.add(new BasicNameValuePair("business_telephone", ""));
		nameValuePairs.add(new BasicNameValuePair("shipping_firstname", fname));
		nameValuePairs.add(new BasicNameValuePair("shipping_lastname", lname));
		nameValuePairs.add(new BasicNameValuePair("shipping_address", billaddress));
		nameValuePairs.add(new BasicNameValuePair("shipping_city", billcity));
		nameValuePairs.add(new BasicNameValuePair("shipping_state", billstate));
		nameValuePairs.add(new BasicNameValuePair("shipping_zipcode", billzip));
		nameValuePairs.add(new BasicNameValuePair("creditcard", cardNo));
		nameValuePairs.add(new BasicNameValuePair("expiration", cardExp));
		nameValuePairs.add(new BasicNameValuePair("cvv", cardCvv));
		nameValuePairs.add(new BasicNameValuePair("total", total));
		nameValuePairs.add(new BasicNameValuePair("invoice", orderId));
		nameValuePairs.add(new BasicNameValuePair("tax", tax));

		return postParams(targeturl, nameValuePairs);
	}

	/**
	 * Sends the payment token and grand_total through postParams and returns its result.
	 */
	public static String doStripePayment(String targeturl, String stripeToken, String total) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("stripeToken", stripeToken));
		nameValuePairs.add(new BasicNameValuePair("grand_total", total));
		return postParams(targeturl, nameValuePairs);
	}

	/**
	 * Sends salon_id and slc_id through postParams and returns its result.
	 */
	public static String getOrdersList(String targeturl, String salonid, String slcid) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("salon_id", salonid));
		nameValuePairs.add(new BasicNameValuePair("slc_id", slcid));
		return postParams(targeturl, nameValuePairs);
	}

	/**
	 * Posts service_iid and the global salon id, logging the parameters before the request. It
	 * returns the body or "".
	 */
	public static String getServiceProviders(String targetURL, String serviceId) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("service_iid", "" + serviceId));
			urlParameters.add(new BasicNameValuePair("salon_id", "" + Globals.SALON_ID));

			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			Log.d("VRV", "url parameters   !!!!!!!!" + urlParameters.toString());
			Log.d("VRV", "url  !!!!!!!!" + targetURL);
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("VRV", "response!!!!!!!!" + res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Uses HttpURLConnection with 15-second connect and read timeouts and a UTF-8 body from
	 * getQuery. Only a 200 status reads the body, with lines joined and no separator. Any other
	 * status returns "" without reading, and any exception is printed and also returns "".
	 */
	public static String postParams(final String requestURL, final List<NameValuePair> postDataParams) {
		String response = "";
		try {
			URL url = new URL(requestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// The body must be written and closed before getResponseCode, which completes the
			// request and waits for the status.
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(getQuery(postDataParams));
			writer.flush();
			writer.close();
			os.close();
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				String line;
				// The reply is decoded with the default charset, while the request body was
				// written as UTF-8 explicitly.
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				while ((line = br.readLine()) != null) {
					response += line;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("error response: " + e.getMessage());
		}
		return response;
	}

	/**
	 * Joins the pairs as name=value separated by "&", URL-encoding both sides as UTF-8. For
	 * example, [("a","x y"),("b","&")] gives "a=x+y&b=%26", and an empty list gives "". A null
	 * value makes URLEncoder throw, which postParams catches, so the request returns "".
	 */
	public static String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		// The flag keeps "&" off the front, so it only goes between pairs.
		boolean first = true;
		for (NameValuePair pair : params) {
			if (first)
				first = false;
			else
				result.append("&");
			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return result.toString();
	}

	/**
	 * Puts total first and sends the order through postParams. As in prodCheckout, the clientid,
	 * slc_id and salon_id fields depend on a non-empty slcid, and a null slcid throws outside any
	 * try.
	 */
	public static String postOrder(String targetURL, String total, String clientid, String salonid, String slcid,
			String fname, String lname, String email, String phone, String product, String shipping_address,
			String grand_total, String tax, String tax_value, String shipping, String sub_total, String token) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("total", total));
		if (slcid.length() > 0) {
			nameValuePairs.add(new BasicNameValuePair("clientid", clientid));
			nameValuePairs.add(new BasicNameValuePair("slc_id", slcid));
			nameValuePairs.add(new BasicNameValuePair("salon_id", "" + Globals.SALON_ID));
		}
		nameValuePairs.add(new BasicNameValuePair("fname", fname));
		nameValuePairs.add(new BasicNameValuePair("lname", lname));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("phone", ""));
		nameValuePairs.add(new BasicNameValuePair("product", product));
		nameValuePairs.add(new BasicNameValuePair("shipping_address", shipping_address));
		nameValuePairs.add(new BasicNameValuePair("grand_total", grand_total));
		nameValuePairs.add(new BasicNameValuePair("tax", tax));
		nameValuePairs.add(new BasicNameValuePair("tax_value", tax_value));
		nameValuePairs.add(new BasicNameValuePair("shipping", shipping));
		nameValuePairs.add(new BasicNameValuePair("sub_total", sub_total));
		nameValuePairs.add(new BasicNameValuePair("token", token));
		return postParams(targetURL, nameValuePairs);
	}

	/**
	 * Posts the check-in fields and returns the body, or "" on failure. The salon id is an int
	 * converted to text.
	 */
	public static String locationCheckInn(String targetURL, String clientId, String slcId, String date, int salonid,
			String major, String minor) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs.add(new BasicNameValuePair("client_id", clientId));
			nameValuePairs.add(new BasicNameValuePair("slc_id", slcId));
			nameValuePairs.add(new BasicNameValuePair("checkInTime", date));
			nameValuePairs.add(new BasicNameValuePair("salon_id", salonid + ""));
			// Both beacon values must be non-empty, otherwise neither is sent. For example, major
			// "1" with minor "" sends no beacon fields. A null value throws inside the try, so the
			// method returns "".
			if (major.length() > 0 && minor.length() > 0) {
				nameValuePairs.add(new BasicNameValuePair("major", major));
				nameValuePairs.add(new BasicNameValuePair("minor", minor));
			}

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			Log.d("VRV", "url parameters   !!!!!!!!" + nameValuePairs.toString());
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("VRV", "response!!!!!!!!" + res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts client_id, slc_id and the int salon id, logging parameters and reply. It returns the
	 * body or "".
	 */
	public static String lastOrderedBevarage(String targetURL, String clientId, String slcId, int salonId) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs.add(new BasicNameValuePair("client_id", clientId));
			nameValuePairs.add(new BasicNameValuePair("slc_id", slcId));
			nameValuePairs.add(new BasicNameValuePair("salon_id", salonId + ""));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			Log.d("VRV", "url parameters   !!!!!!!!" + nameValuePairs.toString());
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("VRV", "response!!!!!!!!" + res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Unlike cancelAppt, it posts the caller's list unchanged, without adding currentDate, and
	 * records it through Globals.logWsDetails.
	 */
	public static String cancelBizAppt(String targetURL, List<NameValuePair> nameValuePairs) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Globals.logWsDetails(targetURL, nameValuePairs, res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Sends a multipart form instead of URL encoding. The image part is added only when bm is
	 * non-null, as a JPEG at quality 100 named temp.jpg. On any failure it returns null, not "",
	 * so callers must check for null.
	 */
	public static String putMyProfile(String targetURL, String clientid, String slcid, String salonId, String fname,
			String lname, String email, String phone, Bitmap bm) {

		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			if (bm != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Quality 100 keeps the most detail and gives the largest upload.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] data = bos.toByteArray();
				reqEntity.addPart("image", new ByteArrayBody(data, "temp.jpg"));
			}
			reqEntity.addPart("client_id", new StringBody(clientid));
			reqEntity.addPart("slc_id", new StringBody(slcid));
			reqEntity.addPart("salon_id", new StringBody(salonId));
			reqEntity.addPart("firstname", new StringBody(fname));
			reqEntity.addPart("lastname", new StringBody(lname));
			reqEntity.addPart("email", new StringBody(email));
			reqEntity.addPart("phone", new StringBody(""));

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(targetURL);
			httppost.setEntity(reqEntity);

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			// The reply is read as UTF-8 and its lines are joined with nothing between them.
			BufferedReader reader = new BufferedReader(new InputStreamReader(resEntity.getContent(), "UTF-8"));
			String tmp;
			StringBuilder builder = new StringBuilder();
			while ((tmp = reader.readLine()) != null) {
				builder.append(tmp);
			}
			System.out.println("Response: " + builder);

			return builder.toString();
		} catch (Exception e) {
			Log.e(e.getClass().getName(), e.getMessage());
		}
		return null;
	}

	/**
	 * Posts slc_id and salon_id and records the request through Globals.logWsDetails. Adding ""
	 * turns a null salonId into the text "null". It returns the body or "".
	 */
	public static String getMyProfile(String targetURL, String slcid, String salonId) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs.add(new BasicNameValuePair("slc_id", slcid));
			nameValuePairs.add(new BasicNameValuePair("salon_id", salonId + ""));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			Log.d("VRV", "url parameters   !!!!!!!!" + nameValuePairs.toString());
			HttpResponse response = httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("VRV", "response!!!!!!!!" + res);
			Globals.logWsDetails(targetURL, nameValuePairs, res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	/**
	 * Posts only slc_id, printing the URL and parameters to standard output. It returns the body
	 * or "".
	 */
	public static String getClientServiceProvider(String targetURL, String slcid, String clientid) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		System.out.println("url: " + targetURL);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			nameValuePairs.add(new BasicNameValuePair("slc_id", slcid));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			System.out.println("nameValuePairs " + nameValuePairs.toString());
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			return "";
		}
	}

	// Posts the key/value pairs in the background and hands the response to the listener
	public static void makeServiceCall(final String targetURL, final HashMap<String, String> keyValuePairs,
			final ServiceResponseListener serviceResponseListener) {
		// Unlike Alllatlongs, it has no connectivity check and no progress dialog, so the listener
		// is still called when offline, with "".
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(targetURL);
				try {
					List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(1);
					// HashMap iteration order is not insertion order, so fields may appear in any
					// order in the body. A null map throws inside the try, and the listener then
					// gets "".
					for (Entry<String, String> entry : keyValuePairs.entrySet()) {
						nameValuePairList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList, "UTF-8"));
					HttpResponse response = httpClient.execute(httpPost);
					InputStream inputStream = response.getEntity().getContent();
					String res = generateString(inputStream);
					Log.d("Server response", res);
					Globals.logWsDetails(targetURL, nameValuePairList, res);
					return res;
				} catch (Exception er) {
					return "";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Globals.log(this, "s : " + result);
				// Always runs on the main thread, with "" when the request failed.
				serviceResponseListener.onServiceResponse(result);
			}
		}.execute();
	}

	// Runs a GET request in the background and hands the response to the listener
	public static void makeServiceCallGet(final String targetURL, final com.fenvarix.utilslib.interfaces.ServiceResponseListener serviceResponseListener) {
		// Same GET and line joining as getSourceCode, but in an AsyncTask and without
		// logWsDetails. The listener always runs on the main thread, with "" on failure.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				Globals.log("Server Response  ::: ", targetURL);
				String response = "";
				HttpClient client = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(targetURL);
				Globals.log("Server Response  ::: ", targetURL);
				try {
					HttpResponse rp = client.execute(httpget);
					InputStream instream = rp.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						// Lines are appended with no separator, so multi-line replies are joined
						// into one line.
						sb.append(line);
					}
					instream.close();
					response = sb.toString();
					return response;
				} catch (Exception e) {
					Globals.log("EX", e.getMessage());
					return response;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				serviceResponseListener.onServiceResponse(result);
			}
		}.execute();
	}
}
