/*
 * Shows the current salon's wallet as a stack of cards and offers an edit action on a menu item.
 * onCreate sets up the card stack and its adapter, then requests the wallet from the wallet
 * service for the stored salon and slc ids. The response handler parses it into myWalletVo. It
 * either fills the adapter and labels the menu item, or blanks the label and shows the
 * empty-wallet error view. The menu item's click handler forwards whatever myWalletVo holds at
 * that moment to WalletDetails in edit mode. navigate starts the screen with a title that onCreate
 * places in the action bar.
 */
package com.fenvarix.wacclientlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.loopeer.cardstack.CardStackView;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.adapters.TestStackAdapter;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.pojos.MyWalletVo;

import java.util.HashMap;

public class MyWallet extends BaseActivity implements CardStackView.ItemExpendListener {

    private CardStackView mStackView;
    private LinearLayout mActionButtonContainer;
    private TestStackAdapter mTestStackAdapter;
    /**
     * Public table of 26 color resource ids that other classes can reach as MyWallet.TEST_DATAS.
     */
    public static Integer[] TEST_DATAS = new Integer[]{
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8,
            R.color.color_9,
            R.color.color_10,
            R.color.color_11,
            R.color.color_12,
            R.color.color_13,
            R.color.color_14,
            R.color.color_15,
            R.color.color_16,
            R.color.color_17,
            R.color.color_18,
            R.color.color_19,
            R.color.color_20,
            R.color.color_21,
            R.color.color_22,
            R.color.color_23,
            R.color.color_24,
            R.color.color_25,
            R.color.color_26
    };

    /**
     * Null until updateMyWalletUI parses a response. The edit menu click passes this field to
     * WalletDetails unchanged, so a tap before the response arrives passes null.
     */
    public MyWalletVo myWalletVo;
    /**
     * Set by enableOption1Menu and retitled by updateMyWalletUI without a null check, so the
     * options menu must be built before the wallet response arrives.
     */
    MenuItem menuItem1;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.my_wallet);
    }

    @Override
    protected boolean enableOption1Menu(MenuItem item1) {
        // The item starts with a blank title and shows a label only after a non-empty wallet is
        // loaded.
        item1.setTitle("");
        this.menuItem1 = item1;
        item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Utils.log(this, "item.getTitle() : " + item.getTitle());
                WalletDetails.navigate(MyWallet.this, EDIT_WALLET, myWalletVo);
                return true;
            }
        });
        return true;
    }

    public static final String EDIT_WALLET = "Edit Wallet";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setErrorView(findViewById(R.id.ll_error));
        hideErrorView();
        // getActionBar can return null, for example under a theme without an action bar. Each
        // catch lets onCreate carry on to build the card stack and make the request.
        try {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            getActionBar().setTitle(getIntent().getStringExtra("title"));
        }catch (Exception e){
            e.printStackTrace();
        }

        mStackView = (CardStackView) findViewById(R.id.stackview_main);
        mActionButtonContainer = (LinearLayout) findViewById(R.id.button_container);
        mStackView.setItemExpendListener(this);

        mTestStackAdapter = new TestStackAdapter(this);
        mStackView.setAdapter(mTestStackAdapter);

        // The slc id travels in the request map, while the salon id is appended to the URL path.
        // The reply is handed to updateMyWalletUI.
        HashMap<String, String> map = new HashMap<>();
        map.put("slc_id", LibGlobals.getSlcId(this));
        Utils.makeServiceCall(this, "https://wallet-service.example/wswallet/my_wallet/" + LibGlobals.getSalonId(), map, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String response) {
                updateMyWalletUI(response);
            }
        });
    }

    private void updateMyWalletUI(String response) {
        Utils.log(this, "updateMyWalletUI() :: response : " + response);
        myWalletVo = Utils.getSpecificVo(response, MyWalletVo.class);
        // A null wallet list and an empty list both take the else branch. Cards are shown only
        // when at least one wallet entry exists.
        if(myWalletVo.getWallet() != null && myWalletVo.getWallet().size() > 0) {
            menuItem1.setTitle(getString(R.string.edit));
            try {
                mTestStackAdapter.updateData(myWalletVo.getWallet());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            menuItem1.setTitle("");
            showErrorView(R.drawable.empty_wallet, "No Data Found.", "Your wallet is empty. Check out our Specials.");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by CardStackView.ItemExpendListener. Expanding or collapsing a card needs no
     * handling here.
     */
    @Override
    public void onItemExpend(boolean expend) {
    }

    /**
     * The View parameter gives these methods the shape of an android:onClick handler. Each one
     * moves the card stack one card back or one card forward.
     */
    public void onPreClick(View view) {
        mStackView.pre();
    }

    public void onNextClick(View view) {
        mStackView.next();
    }

    /**
     * The title extra set here is read back in onCreate with the same "title" key.
     */
    public static void navigate(Activity activity, String title){
        Intent intent = new Intent(activity, MyWallet.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
