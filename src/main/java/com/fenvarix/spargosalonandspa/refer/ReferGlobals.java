/*
 * Stores the codes of added vouchers in one comma-separated preference string under
 * "REFER_VOUCHERS". getGiftcards turns that string into a list. addGiftcard and removeGiftcard
 * change the list and write it back with saveVouchersToGlobals, so the comma is the only separator
 * between entries.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.content.Context;

import com.fenvarix.spargosalonandspa.constants.Globals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReferGlobals {

	/**
	 * Returns 0 without writing anything if the code is already present, and 1 after appending it
	 * and saving.
	 */
	public static int addGiftcard(Context ctx, String voucher) {
		List<String> vouchers = getGiftcards(ctx);
		if (vouchers.contains(voucher)) {
			return 0;
		} else {
			vouchers.add(voucher);
			saveVouchersToGlobals(ctx, vouchers);
		}
		return 1;
	}

	public static List<String> getGiftcards(Context ctx) {
		List<String> vouchers = new ArrayList<String>();

		String tempVoucher = Globals.loadPreferences(ctx, "REFER_VOUCHERS");
		// An empty string gives an empty list and a string with no comma gives one entry;
		// otherwise it is split, so "A1,B2" gives [A1, B2]. The result is always a new ArrayList,
		// so callers can add to it.
		if (tempVoucher.length() != 0) {
			if (tempVoucher.length() > 0 && !tempVoucher.contains(",")) {
				vouchers.add(tempVoucher);
			} else {
				vouchers = new ArrayList<String>(Arrays.asList(tempVoucher.split(",")));
			}
		}

		return vouchers;
	}

	/**
	 * The list is written back even when the code was absent, which leaves the stored list
	 * unchanged.
	 */
	public static void removeGiftcard(Context ctx, String voucher) {
		List<String> vouchers = getGiftcards(ctx);
		if (vouchers.contains(voucher)) {
			vouchers.remove(voucher);

		}
		saveVouchersToGlobals(ctx, vouchers);
	}

	public static void saveVouchersToGlobals(Context ctx, List<String> vouchers) {
		String tempVouchers = "";

		// Empty entries are skipped, so [A1, "", B2] builds "A1,B2," before the last comma is
		// removed.
		for (int i = 0; i < vouchers.size(); i++) {
			if (vouchers.get(i).length() > 0)
				tempVouchers += vouchers.get(i) + ",";
		}

		// drop the trailing separator
		if (tempVouchers.length() > 0)
			tempVouchers = tempVouchers.substring(0, tempVouchers.length() - 1);

		Globals.savePreferences(ctx, "REFER_VOUCHERS", tempVouchers);
	}

}
