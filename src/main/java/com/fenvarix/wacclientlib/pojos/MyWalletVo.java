/*
 * Gson model of a JSON object whose "wallet" array becomes a list of Wallet; when the key is
 * missing, the list stays null.
 */
package com.fenvarix.wacclientlib.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyWalletVo implements Serializable {

    @SerializedName("wallet")
    @Expose
    private List<Wallet> wallet = null;

    public List<Wallet> getWallet() {
        return wallet;
    }

    public void setWallet(List<Wallet> wallet) {
        this.wallet = wallet;
    }

}
