/*
 * Maps one wallet entry of a reply onto a Serializable Gson bean whose ten fields are all Strings.
 * Amounts, quantity, expiry date and colour therefore arrive as raw text, and callers convert
 * them. The Serializable marker lets a whole entry move through Java serialization intact.
 */
package com.fenvarix.spargosalonandspa.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Wallet implements java.io.Serializable {

    @SerializedName("wallet_type")
    @Expose
    private String walletType;
    /**
     * unique_code is kept as text, so codes with leading zeros or letters survive unchanged; treat
     * it as an opaque value.
     */
    @SerializedName("unique_code")
    @Expose
    private String uniqueCode;
    @SerializedName("wallet_title")
    @Expose
    private String walletTitle;
    @SerializedName("wallet_description")
    @Expose
    private String walletDescription;
    @SerializedName("wallet_message")
    @Expose
    private String walletMessage;
    /**
     * Value, quantity and paid amount are three independent Strings and must be parsed before any
     * arithmetic. For example, new BigDecimal("20.00") minus new BigDecimal("5.00") gives 15.00,
     * whereas floating-point types can round cents.
     */
    @SerializedName("wallet_value")
    @Expose
    private String walletValue;
    @SerializedName("wallet_quantity")
    @Expose
    private String walletQuantity;
    @SerializedName("wallet_paid_amount")
    @Expose
    private String walletPaidAmount;
    /**
     * The expiry date is not parsed or compared with the current date anywhere here, so expiry
     * checks must parse it in the caller.
     */
    @SerializedName("wallet_exp_date")
    @Expose
    private String walletExpDate;
    /**
     * Stored as sent; a caller turning it into a colour must handle null and any format it does
     * not expect.
     */
    @SerializedName("color_code")
    @Expose
    private String colorCode;

    public String getWalletType() {
        return walletType;
    }

    public void setWalletType(String walletType) {
        this.walletType = walletType;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getWalletTitle() {
        return walletTitle;
    }

    public void setWalletTitle(String walletTitle) {
        this.walletTitle = walletTitle;
    }

    public String getWalletDescription() {
        return walletDescription;
    }

    public void setWalletDescription(String walletDescription) {
        this.walletDescription = walletDescription;
    }

    public String getWalletMessage() {
        return walletMessage;
    }

    public void setWalletMessage(String walletMessage) {
        this.walletMessage = walletMessage;
    }

    public String getWalletValue() {
        return walletValue;
    }

    public void setWalletValue(String walletValue) {
        this.walletValue = walletValue;
    }

    public String getWalletQuantity() {
        return walletQuantity;
    }

    public void setWalletQuantity(String walletQuantity) {
        this.walletQuantity = walletQuantity;
    }

    public String getWalletPaidAmount() {
        return walletPaidAmount;
    }

    public void setWalletPaidAmount(String walletPaidAmount) {
        this.walletPaidAmount = walletPaidAmount;
    }

    public String getWalletExpDate() {
        return walletExpDate;
    }

    public void setWalletExpDate(String walletExpDate) {
        this.walletExpDate = walletExpDate;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    @Override
    public String toString() {
        // Prints all ten fields, including uniqueCode, so logging an instance writes that code
        // into the log.
        return new ToStringBuilder(this).append("walletType", walletType).append("uniqueCode", uniqueCode).append("walletTitle", walletTitle).append("walletDescription", walletDescription).append("walletMessage", walletMessage).append("walletValue", walletValue).append("walletQuantity", walletQuantity).append("walletPaidAmount", walletPaidAmount).append("walletExpDate", walletExpDate).append("colorCode", colorCode).toString();
    }

}
