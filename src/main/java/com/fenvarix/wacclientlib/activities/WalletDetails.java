/*
 * Shows the wallet entries of one MyWalletVo as a vertical list. A caller starts it through
 * navigate, which puts a title and the MyWalletVo into the Intent. onCreate reads both back, sets
 * up the action bar and gives the wallet's getWallet() result to a WalletDetailAdapter on the
 * RecyclerView.
 */
package com.fenvarix.wacclientlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.adapters.WalletDetailAdapter;
import com.fenvarix.wacclientlib.pojos.MyWalletVo;

public class WalletDetails extends BaseActivity {
	RecyclerView recyclerView;
	WalletDetailAdapter mAdapter;
	static MyWalletVo myWalletvo;

	@Override
	protected String getActivityTitle() {
		return getString(R.string.edit_wallet);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walletdetails);
		// Each action bar call has its own try, because getActionBar can return null. A missing
		// action bar then only prints a trace and the list still loads.
		try {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			getActionBar().setTitle(getIntent().getStringExtra("title"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// The "key1" extra must hold a MyWalletVo, which is what navigate puts there; any other
		// value fails the cast.
		mAdapter = new WalletDetailAdapter(WalletDetails.this,
				((MyWalletVo) getIntent().getSerializableExtra("key1")).getWallet());
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				getApplicationContext());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(mAdapter);
	}

	public static void navigate(Activity activity, String title,
			MyWalletVo myWalletVo) {
		Intent intent = new Intent(activity, WalletDetails.class);
		intent.putExtra("title", title);
		intent.putExtra("key1", myWalletVo);

		activity.startActivity(intent);
	}
}
