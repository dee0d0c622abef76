/*
 * Two blocking HTTP helpers on the Apache client: a GET that returns the body as one string, and a
 * form POST of a single email field. Both return "" when anything fails, so an error and an empty
 * reply look the same to callers. Both must run off the main thread, where Android refuses network
 * calls.
 */
package com.fenvarix.wacclientlib;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.fenvarix.utilslib.Utils;

/**
 * Server calls of the client library (the library's twin of the app's ServerMethod).
 */
public class LibServerMethod {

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
			// readLine drops line breaks, so a body of "a", newline, "b" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			instream.close();
			response = sb.toString();
			Log.d("Server Response", response);
		} catch (Exception e) {
			Log.d("EX", "" + e.getMessage());
		}
		return response;
	}

	public static String postNewsLetter(Context ctx, String targetURL, String email) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(targetURL);
		try {
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
			urlParameters.add(new BasicNameValuePair("email", email));
			// Sent as email=<value>, form-encoded in UTF-8, so characters such as @ and + are
			// escaped.
			httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
			HttpResponse response = (HttpResponse) httpClient.execute(httpPost);
			InputStream is = response.getEntity().getContent();
			String res = Utils.generateString(is);
			Log.d("Server response", res);
			return res;
		} catch (Exception er) {
			// Any failure gives "", the same result getSourceCode gives on failure.
			return "";
		}
	}
}
