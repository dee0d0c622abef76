/*
 * Shows one product and lets the user add it to the cart. GetCategories loads the product JSON
 * from the "url" extra in the background. On the UI thread it fills in the price and model, the
 * HTML description and the thumbnail, and it sets priceAmt. Plus and minus change a quantity that
 * cannot go below 1. Add-to-cart copies quantity, priceAmt, name and id into the static product
 * and passes it to Globals.addToCart.
 */
package com.fenvarix.spargosalonandspa.products;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.imagegallery.ImageLoader;
import com.fenvarix.utilslib.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDescription extends Activity {

	ImageView image;
	TextView price;
	EditText desc;
	EditText quantityText;

	Button addToCart;
	Button viewCart;
	Button plus,minus;

	int quantity;
	/**
	 * Stays 0 until the response is parsed, so tapping add-to-cart before loading finishes records
	 * a price of 0.
	 */
	float priceAmt = 0;

	String url = "";
	String name ="";
	String descStr="";
	String productID="";
	Context ctx;

	/**
	 * A new instance is assigned on every onCreate. Each add-to-cart tap fills this same instance
	 * before handing it to Globals.addToCart.
	 */
	public static ProductObj product;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_desc);

		ctx = this;
		
		Globals.savedActivities.add(this);
		
		product = new ProductObj();
		imageLoader = new ImageLoader(ctx);

		url = getIntent().getStringExtra("url");
		productID = getIntent().getStringExtra("product_id");

		name = getIntent().getStringExtra("name");

		Header header = (Header)findViewById(R.id.header);
		header.setActivityAndTitle(ProductDescription.this, name);

		image = (ImageView)findViewById(R.id.image);
		price = (TextView)findViewById(R.id.price);
		desc = (EditText)findViewById(R.id.desc);

		quantityText = (EditText)findViewById(R.id.quantity);
		// The quantity starts at 1. Minus never takes it below 1, and plus has no upper limit.
		quantity = 1;

		addToCart = (Button)findViewById(R.id.addToCart);
		viewCart = (Button)findViewById(R.id.viewCart);
		plus = (Button)findViewById(R.id.increase);
		minus = (Button)findViewById(R.id.decrease);
		
		
		// Makes the links in the description's HTML respond to taps.
		desc.setMovementMethod(LinkMovementMethod.getInstance());
		

		plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quantity ++;
				setQuantity();
			}
		});

		minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(quantity > 1)
				{
					quantity --;
				}
				setQuantity();
			}
		});

		viewCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ProductDescription.this,CartList.class));
				
			}
		});

		addToCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				product.setQuantity(quantity);
				product.setPrice(priceAmt);
				product.setName(name);
				product.setId(productID);
				
				Globals.addToCart(product);
				
				
				Utils.showIosAlert(ProductDescription.this, "Cart", "The product has been successfully added to the cart.");
			}
		});

		// Shows the starting quantity of 1 before any button is pressed.
		setQuantity();

		new GetCategories().execute();
	}

	void setQuantity()
	{
		quantityText.setText(quantity+"");
	}

	class GetCategories extends AsyncTask<Void, String, String>
	{
		ProgressDialog pd;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params)
		{
			// The URL arrives with HTML-escaped ampersands, so "a=1&amp;b=2" is requested as
			// "a=1&b=2".
			String result = ServerMethod.getSourceCode(url.replace("&amp;", "&"));
			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			pd.dismiss();
			
			
			// Removes every "amp;" from the response, which turns "&amp;" into "&" and also drops
			// that text anywhere else it appears.
			String str = result.replace("amp;", "");
			
			try
			{
				JSONObject j = new JSONObject(str);
				
				price.setText(j.getString("price")+"\n"+j.getString("model"));
				// "$19.99" becomes 19.99. A price with other characters, such as "1,299.00",
				// throws NumberFormatException, which the JSONException catch does not handle.
				priceAmt = Float.parseFloat(j.getString("price").replace("$", ""));
				// Relative links in the description are made absolute against the shop host
				desc.setText(Html.fromHtml(j.getString("description").replace("href=\"", "href=\"http://dev.shop.example/demo/")));
				
				
				// The loading icon is shown until Picasso finishes fetching the thumbnail.
				Picasso.get().load(j.getString("thumb")).placeholder(R.drawable.loading_icon).into(image);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}







	}
	
	
	/**
	 * Takes over every touch on the text: it logs the buffer, opens a web search in a view intent
	 * and returns true, so no link in the text handles the touch.
	 */
	private class MovementCheck extends LinkMovementMethod {
		@Override
		public boolean onTouchEvent(TextView widget,Spannable buffer, MotionEvent event) {
		Log.v("devlog", "message : " + buffer.toString());

		Uri uri = Uri.parse("https://www.google.com/search?q=");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(i);
		
	
		return true;
		}
	}



}
