/*
 * Checkout screen that prices the stored cart, can apply a promo code, turns the entered card into
 * a Stripe token and posts the order. On start it reads customer and address details from
 * preferences and builds the shipping JSON. GetPaymentInfo then fetches the tax rate, flat
 * shipping and Stripe publishable key, and calls setPaymentValues to fill the totals. The checkout
 * button validates the card fields and calls doStripePayment, whose token callback starts
 * PostOrderDetails. All amounts live in shared float fields, so a successful GetPromoCode result
 * overwrites them before the order is posted.
 */
package com.fenvarix.spargosalonandspa.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CartCheckout extends Activity {
	Context ctx;
	String customerId, slcId,clientId;
	TextView subTotal, shipping, tax, totalAmount, applyBtn, promocodeStatus;
	/**
	 * Dollar amounts recomputed by setPaymentValues. sub_total is the cart total after any
	 * discount. taxPerc is a fraction, so a tax value of 8 is stored as 0.08.
	 */
	float sub_total = 0, total_amount = 0, shippingAmount = 0, taxAmount = 0,
			taxPerc = 0;
	Button checkout;
	EditText cardNum, cardExpiryMonth, cardExpiryYear, coupon, cardCvv;
	/**
	 * perc keeps the raw tax percentage text for the tax label. publishableKey and shipVal come
	 * from the payment-info response.
	 */
	String cardNumStr, cardExpMonthStr, cardExpYearStr, cardCVVStr, perc,
			cardExpStr, publishableKey,transactionID = "",shipVal;
	int stripeCentsAmt;
	/**
	 * productsStr is the JSON that CartList saved under "productsobj". stripeToken is set in the
	 * token callback before PostOrderDetails reads it.
	 */
	String stripeToken, productsStr = "", shippingStr = "",couponStr="";

	String fnameStr, lnameStr, emailStr, addrStr, cityStr, zipStr, countryStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cart_checkout);
		ctx = this;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		customerId = Globals.loadPreferences(ctx, "customer_id");
		slcId = Globals.loadPreferences(ctx, "slc_id");
		clientId=Globals.loadPreferences(ctx, "client_id");
		// Registering here lets a successful order finish every screen in the purchase flow, this
		// one included.
		Globals.savedActivities.add(this);
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "CHECKOUT");

		productsStr = Globals.loadPreferences(ctx, "productsobj");

		subTotal = (TextView) findViewById(R.id.cartAmount);
		shipping = (TextView) findViewById(R.id.shippingAmount);
		applyBtn = (TextView) findViewById(R.id.apply);
		promocodeStatus = (TextView) findViewById(R.id.promocode_status);
		tax = (TextView) findViewById(R.id.tax);
		totalAmount = (TextView) findViewById(R.id.total);
		cardNum = (EditText) findViewById(R.id.cardNum);
		cardExpiryMonth = (EditText) findViewById(R.id.cardExp_month);
		cardExpiryYear = (EditText) findViewById(R.id.cardExp_year);
		coupon = (EditText) findViewById(R.id.promoCode);
		cardCvv = (EditText) findViewById(R.id.cardCode);
		checkout = (Button) findViewById(R.id.checkout);
		fnameStr = Globals.loadPreferences(ctx, "fname");
		lnameStr = Globals.loadPreferences(ctx, "lname");
		emailStr = Globals.loadPreferences(ctx, "email");

		addrStr = Globals.loadPreferences(ctx, "address");
		cityStr = Globals.loadPreferences(ctx, "city");
		countryStr = Globals.loadPreferences(ctx, "country");
		zipStr = Globals.loadPreferences(ctx, "zip");

		

		// Builds {"shipping_address":{...}}. country_id and zone_id are fixed to "1", and the
		// country name is also sent as zone. If a JSONException occurs, shippingStr stays "".
		try {
			JSONObject shipAddress = new JSONObject();
			shipAddress.put("firstname", fnameStr);
			shipAddress.put("lastname", lnameStr);
			shipAddress.put("country_id", "1");
			shipAddress.put("zone_id", "1");
			shipAddress.put("zone", countryStr);

			shipAddress.put("address_1", addrStr);
			shipAddress.put("city", cityStr);
			shipAddress.put("country", countryStr);
			shipAddress.put("postcode", zipStr);

			JSONObject shipObj = new JSONObject();
			shipObj.put("shipping_address", shipAddress);

			shippingStr = shipObj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		checkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cardNumStr = cardNum.getText().toString();
				cardExpMonthStr = cardExpiryMonth.getText().toString();
				cardExpYearStr = cardExpiryYear.getText().toString();
				cardCVVStr = cardCvv.getText().toString();

				// Normalize expiry to MM/YYYY
				if (cardExpMonthStr.length() == 1) {
					cardExpMonthStr = "0" + cardExpMonthStr;

				}
				
				// For example, month "3" and year "27" become "03" and "2027", so cardExpStr is
				// "03/2027" and passes the MM/YYYY pattern below. The fields are rewritten so the
				// user sees the normalized values.
				if(cardExpYearStr.length()==2){
					cardExpYearStr="20"+cardExpYearStr;
				}
				cardExpiryMonth.setText(cardExpMonthStr);
				cardExpiryYear.setText(cardExpYearStr);
				cardExpStr = cardExpMonthStr + "/" + cardExpYearStr;

				// Checks run in order and only the first failure is shown. The CVV must be 3 or 4
				// characters long.
				if (cardNumStr.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter card number", Toast.LENGTH_SHORT)
							.show();
				} else if (cardExpStr.length() == 0 || !cardExpStr.matches("([0-9]{2})/([0-9]{4})")) {
					Toast.makeText(getApplicationContext(),
							"Please enter valid card expiry date",
							Toast.LENGTH_SHORT).show();
				}else if (cardCVVStr.length() < 3 || cardCVVStr.length() > 4 ) {
					Toast.makeText(getApplicationContext(),
							"Please enter valid cvv",
							Toast.LENGTH_SHORT).show();
				}else {
					doStripePayment();
				}

			}
		});

		applyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// couponStr keeps the last submitted code so the text watcher can tell when the
				// field no longer matches it.
				couponStr=coupon.getText().toString().trim();
				(new GetPromoCode()).execute();
			}
		});
		
		coupon.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String couponStr1=coupon.getText().toString().trim();
				// The status message is cleared as soon as the typed code differs from the last
				// submitted one. Since couponStr starts as "", any typing before a first apply
				// also clears it.
				if(!couponStr.equals(couponStr1)){
					promocodeStatus.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		

		// Checkout depends on this finishing first, because it supplies publishableKey, taxPerc
		// and shippingAmount.
		new GetPaymentInfo().execute();
	}

	/**
	 * Starts again from Globals.getTotalPrice() on each call, so a second coupon replaces the
	 * first instead of stacking on it. Type "P" takes discount as a percent: 10 on 50.0 gives
	 * 45.0. Type "F" subtracts a fixed amount only when the subtotal is at least minDiscVal: 5
	 * with minimum 40 on 50.0 gives 45.0, but nothing changes on 30.0. A discount of 0 or less
	 * leaves the cart total unchanged.
	 */
	void setPaymentValues(float discount,String type,float minDiscVal) {
		sub_total = Globals.getTotalPrice();
		
		if(discount>0){
			if(type.equalsIgnoreCase("P")){
			sub_total=sub_total-((discount/100)*sub_total);	
			}
			else if(type.equalsIgnoreCase("F")){
				if(sub_total>=minDiscVal){
						sub_total=sub_total-discount;
				}
			}
		}

		// Tax is charged on the discounted subtotal, and shipping is not taxed. With 45.0, 8% and
		// shipping 5.0, tax is 3.6 and the total is 53.6.
		taxAmount = taxPerc * sub_total;

		total_amount = sub_total + shippingAmount + taxAmount;

		subTotal.setText("Sub Total:" + "  " + "$" + sub_total);

		shipping.setText("Flat Shipping Rate" + ":  " + "$" + shippingAmount);

		tax.setText("Tax" + "(" + perc + "%)" + ":  " + "$" + taxAmount);

		totalAmount
				.setText("Total Amount" + ":  " + "$" + total_amount);

		
	}

	// Base64-encodes and reverses the string five times
	String encryptCard(String normal)
	{
		for(int i=0;i<5;i++)
		{
			String tem=Globals.base64Encode(normal);
			normal= new StringBuffer(tem).reverse().toString();
		}
		
		return normal;	
		
	}
	
	private String getStringFromDate() {

		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy hh:mm a",
				Locale.US);

		return df.format(new Date());
	}

	/**
	 * cardExpStr already matched MM/YYYY in the click handler, so the split gives two numeric
	 * parts and parseInt succeeds.
	 */
	void doStripePayment() {
		stripeCentsAmt = (int) (total_amount * 100);

		String[] expiryParts = cardExpStr.split("/");

		int month = Integer.parseInt(expiryParts[0]);
		int year = Integer.parseInt(expiryParts[1]);

		final ProgressDialog pd = new CustomProgressDialog(ctx);
		pd.setMessage("Please wait..");

		// publishableKey is null until GetPaymentInfo has finished.
		Stripe stripe = new Stripe(ctx, publishableKey);

		Card card = new Card(cardNumStr, month, year, cardCVVStr);

		// Stripe's validateCard checks number, expiry and CVC locally, so bad data is rejected
		// without a network call and without showing the progress dialog.
		if (card.validateCard()) {
			pd.show();

			// Token creation is asynchronous. The order is posted only from onSuccess, once
			// stripeToken is set.
			stripe.createToken(card, new TokenCallback() {

				@Override
				public void onSuccess(Token t) {
					pd.dismiss();
					stripeToken = t.getId();

					(new PostOrderDetails()).execute();

				}

				@Override
				public void onError(Exception error) {
					pd.dismiss();
					Utils.showIosAlert((Activity) ctx, "Validation Error",
							error.getLocalizedMessage());
				}
			});
		} else {
			Utils.showIosAlert((Activity) ctx, "Invalid Details",
					"Card details are invalid. Enter valid data");
		}

	}

	/**
	 * Posts the order with the amounts from the last setPaymentValues call, converted to strings.
	 * taxAmount and shippingStr each appear twice in the argument list, matching the postOrder
	 * parameter order.
	 */
	class PostOrderDetails extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			
				return ServerMethod.postOrder(Globals.PROD_ORDER, ""
						+ total_amount, clientId, Globals.SALON_ID + "",
						slcId, fnameStr, lnameStr, emailStr, "",
						productsStr, shippingStr, total_amount
								+ "", taxAmount + "", taxAmount + "", shippingStr, sub_total
								+ "", stripeToken);
				
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();

			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);
				boolean status = jsonObj.getBoolean("status");
				// A true status shows a confirmation. Its OK button empties Globals.cartList and
				// finishes every registered activity, which closes the whole flow.
				if (status) {

					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setTitle("");
					builder.setMessage("Order placed successfully");
					builder.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Globals.cartList.clear();
									try {
										for (Activity a : Globals.savedActivities) {
											a.finish();

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					// Any exception from building or showing the dialog is ignored.
					try {
						AlertDialog alert = builder.create();
						alert.show();
					} catch (Exception e) {
					}
				} else {
					Utils.showIosAlert((Activity) ctx, "", "Please try again later");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An unparseable reply leaves the outcome unknown, so the user is told to check
				// their orders instead of simply retrying.
				Utils.showIosAlert((Activity) ctx, "",
						"Unable to confirm the order status. Please check your orders before trying again.");
			}
		}

	}

	/**
	 * Loads tax, shipping and the Stripe key. The progress dialog can't be cancelled, so the
	 * screen can't be used until the load ends.
	 */
	class GetPaymentInfo extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Loading..");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			String res = ServerMethod
					.getSourceCode(Globals.PROD_URL_PAYMENT_INFO);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();

			try {
				JSONObject jsonObj = new JSONObject(result);

				perc = jsonObj.getString("tax_value");
				
				shipVal=jsonObj.getString("shipping");
				
				// Empty values become "0" so that parseFloat below gets a number. For example, an
				// empty shipping value means free shipping.
				if(shipVal.length()==0){
					shipVal="0";
				}
				
				if(perc.length()==0){
					perc="0";
				}

				publishableKey = jsonObj.getString("publishable_key");
				// A tax_value of "8" becomes 0.08.
				taxPerc = Float.parseFloat(perc) / 100;
				shippingAmount = Float.parseFloat(shipVal);

				// Passing a zero discount renders the undiscounted totals.
				setPaymentValues(0, "", 0);
			} catch (JSONException e) {
				e.printStackTrace();
				// If the response isn't valid JSON or lacks a field, the user is alerted and sent
				// back, since checkout can't go on without the key and rates.
				Utils.showIosAlertAndGoBack((Activity) ctx, "",
						"Error. Please try again later", false);
			}

		}
	}

	class GetTransaction extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			return ServerMethod.doStripePayment(Globals.PROD_URL_PAYMENT,
					stripeToken, stripeCentsAmt + "");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();

			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);

				boolean status = jsonObj.getBoolean("status");
				if (status) {
					transactionID = jsonObj.getString("transaction_id");

				} else {
					String message=jsonObj.getString("msg");
					Utils.showIosAlert((Activity) ctx, "", message);
				}

			} catch (JSONException e) {
				e.printStackTrace();

				Utils.showIosAlert((Activity) ctx, "",
						"Error occured, Please try again later..");
			}
		}
	}

	/**
	 * Posts the entered code with the salon id. A status of 1 means the code is valid. coupon_info
	 * then gives type ("P" or "F"), discount and total, where total is the minimum subtotal for a
	 * fixed discount.
	 */
	class GetPromoCode extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.setMessage("");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("coupon", couponStr));
			param.add(new BasicNameValuePair("salon_id", Globals.SALON_ID + ""));
			return ServerMethod.postParams(Globals.PROD_URL_COUPON, param);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();

			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);

				int status = jsonObj.getInt("status");
				if (status==1) {
					
					promocodeStatus.setTextColor(Color.GREEN);
					promocodeStatus.setText("Promocode applied successfully.");

					JSONObject jsonObj2=jsonObj.getJSONObject("coupon_info");
					String type=jsonObj2.getString("type");
					float discount=Float.parseFloat(jsonObj2.getString("discount"));
					float minDiscVal=Float.parseFloat(jsonObj2.getString("total"));
					
					setPaymentValues(discount, type, minDiscVal);
					
				} else {
					promocodeStatus.setTextColor(Color.RED);
				
					promocodeStatus.setText(jsonObj.getString("error"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
				promocodeStatus.setTextColor(Color.RED);
				promocodeStatus.setText("Promocode could not be applied.");
			}
		}
	}
}
