package com.fenvarix.wacclientlib.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The app's wallet item with the id and the edit-mode flag that the library's wallet screens use. */
public class Wallet extends com.fenvarix.spargosalonandspa.pojos.Wallet {

    /**
     * Filled from the "wallet_id" key of the JSON.
     */
    @SerializedName("wallet_id")
    @Expose
    private String walletId;

    private boolean showDeleteOption;

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public boolean isShowDeleteOption() {
        return showDeleteOption;
    }

    public void setShowDeleteOption(boolean showDeleteOption) {
        this.showDeleteOption = showDeleteOption;
    }
}
