/*
 * Cart screen that lists the shared Globals.cartList, deletes items on long press and, on Next,
 * saves the cart as JSON under the "productsobj" preference that checkout reads. If the cart is
 * null or empty on open, it shows an alert and goes back without building the list. After saving,
 * a non-empty slc_id preference leads to GuestDetails; otherwise LOGIN_TYPE is set to 4 and Login
 * opens.
 */
package com.fenvarix.spargosalonandspa.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.integration.Login;
import com.fenvarix.utilslib.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartList extends Activity {
	Context ctx;
	ListView list;
	Button notes, next;
	public static int stateOfCylinderAndBrush = 0;
	CartAdapter adapter;

	String id;
	/**
	 * Static so that the static refreshTotalView can reach it. It is assigned only when the cart
	 * was non-empty in onCreate.
	 */
	static TextView totalPrice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_list);
		ctx = this;
		Globals.savedActivities.add(this);
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Cart");
		Intent intent = getIntent();
		id = intent.getStringExtra("id");

		if (Globals.cartList == null || Globals.cartList.size() == 0) {
			Utils.showIosAlertAndGoBack(this, "Empty", "The cart is empty");
		} else {

			totalPrice = (TextView) findViewById(R.id.totalPrice);

			totalPrice.setText("$ " + Globals.getTotalPrice());
			notes = (Button) findViewById(R.id.notes);
			next = (Button) findViewById(R.id.next);

			list = (ListView) findViewById(R.id.list);
			adapter = new CartAdapter(this, Globals.cartList);
			list.setAdapter(adapter);

			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						final int arg2, long arg3) {
					// arg2 is the pressed row's position. It is final so the OK listener can use
					// it after the dialog closes.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							CartList.this);

					// set title
					alertDialogBuilder.setTitle("Delete from cart");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									"Are you sure you want to delete this product from the cart?")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											// Removes the product from the shared list behind the
											// adapter, then redraws the rows and the total.
											Globals.deleteProductAtIndex(arg2);
											adapter.notifyDataSetChanged();

											refreshTotalView();

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

					return true;
				}
			});

			notes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String message = "Long press on an item to delete the item from the cart.";
					Utils.showIosAlert(CartList.this, "Notes", message);
				}
			});

			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Checked again because deletions on this screen may have emptied the cart.
					if (Globals.cartList == null
							|| Globals.cartList.size() == 0) {
						Utils.showIosAlertAndGoBack(CartList.this, "Empty",
								"The cart is empty");
					} else {

						try {
							// Builds {"products":[{"product_id":12,"quantity":2}, ...]}, with each
							// id parsed from its string form to an int.
							JSONArray productArray = new JSONArray();
							for (int i = 0; i < Globals.cartList.size(); i++) {
								JSONObject product = new JSONObject();

								product.put("product_id", Integer
										.parseInt(Globals.cartList.get(i)
												.getId()));
								product.put("quantity", Globals.cartList.get(i)
										.getQuantity());

								productArray.put(product);
							}
							JSONObject object = new JSONObject();
							object.put("products", productArray);

							Globals.savePreferences(ctx, "productsobj",
									object.toString());

							String slcIdStr = Globals.loadPreferences(
									CartList.this, "slc_id");

							// An empty slc_id sends the user through Login, with LOGIN_TYPE 4,
							// before going on.
							if (slcIdStr.length() > 0) {
								startActivity(new Intent(CartList.this,
										GuestDetails.class));
							} else {
								Globals.LOGIN_TYPE = 4;
								startActivity(new Intent(CartList.this,
										Login.class));
							}


						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			});
		}
	}

	/**
	 * Recomputes the total from Globals.getTotalPrice() instead of adjusting the shown value.
	 */
	public static void refreshTotalView() {
		totalPrice.setText("$ " + Globals.getTotalPrice());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
