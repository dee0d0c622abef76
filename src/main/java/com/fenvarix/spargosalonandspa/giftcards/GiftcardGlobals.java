/*
 * Keeps the user's gift card voucher codes as one comma-separated preference string under
 * GIFTCARD_VOUCHERS, with add, read and remove operations on it. Reads split that string back into
 * a list. Add and remove read the list, change a copy, then write the whole list back through
 * saveVouchersToGlobals, so every change rewrites the stored string.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import android.content.Context;

import com.fenvarix.spargosalonandspa.constants.Globals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GiftcardGlobals {

	public static String STRIPE_PUBLISH_KEY = "";
	public static String clientId;
	public static String paypalEmail;
	public static String BRITEBEX_ACCOUNT_ID = "";
	public static String BRITEBEX_API_KEY = "";
	
	
	
	/**
	 * Returns 0 and writes nothing when the code is already stored, or 1 after appending and
	 * saving. The copy into list is needed because getGiftcards can return a fixed-size
	 * Arrays.asList view that rejects add.
	 */
	public static int addGiftcard(Context ctx, String voucher){
		List<String> list = new ArrayList<String>();
		List<String> vouchers = getGiftcards(ctx);
		for(int i=0;i< vouchers.size();i++) {
			list.add(vouchers.get(i));
		}
		if(list.contains(voucher)){
			return 0;
		}
		list.add(voucher);
		saveVouchersToGlobals(ctx, list);
		return 1;
	}
	
	/**
	 * An empty stored string gives an empty list, and a string without commas gives a one-element
	 * list. Anything else is split on commas, so "A1,B2" gives [A1, B2].
	 */
	public static List<String> getGiftcards(Context ctx){
		List<String> vouchers = new ArrayList<String>();
		String vouchersStr = Globals.loadPreferences(ctx, "GIFTCARD_VOUCHERS");
		if(vouchersStr.length()!=0) {
			if (vouchersStr.length() > 0 && !vouchersStr.contains(",")) {
                vouchers.add(vouchersStr);
            } else {
                vouchers = Arrays.asList(vouchersStr.split(","));
            }
		}
		return vouchers;
	}
	
	public static void removeGiftcard(Context ctx, String voucher){
		// Copy into a modifiable list; getGiftcards may return a fixed-size list
		List<String> vouchers = new ArrayList<String>(getGiftcards(ctx));
		if(vouchers.contains(voucher)){
			vouchers.remove(voucher);
		}
		saveVouchersToGlobals(ctx, vouchers);
	}
	
	
	
	/**
	 * Skips empty entries and joins the rest with commas, so [A1, "", B2] is stored as "A1,B2" and
	 * an empty list is stored as an empty string.
	 */
	public static void saveVouchersToGlobals(Context ctx, List<String> vouchers){
		String vouchersStr = "";
		for(int i=0;i<vouchers.size();i++){
			if(vouchers.get(i).length()>0){
				if(vouchersStr.length()==0){
					vouchersStr = vouchers.get(i);
				}else{
					vouchersStr = vouchersStr + ","+vouchers.get(i);
				}
			}
		}
		Globals.savePreferences(ctx, "GIFTCARD_VOUCHERS", vouchersStr);
	}
}
