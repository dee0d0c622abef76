/*
 * Represents a card tender. It is filled either from a server JSON node through `fromNode`, or
 * through setters before a payment is submitted. `setCardNumber` infers the brand from the
 * number's leading digits. `apply` checks the required fields and then writes the card, and
 * optionally its billing address, into a request parameter map. Verification fields record the
 * address and CVC check results.
 */
package com.britebex.models;

import com.android.volley.VolleyError;
import com.britebex.network.RequestUtils;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

public class BritebexCard implements Addressable, Tender {

    //Card brands
    public static final String CARD_BRAND_VISA = "VISA";
    public static final String CARD_BRAND_MASTERCARD = "MASTERCARD";
    public static final String CARD_BRAND_AMEX = "AMERICAN EXPRESS";
    public static final String CARD_BRAND_DISCOVER = "DISCOVER";

    //Card data params
    public final static String CARD_TYPE = "card_type";
    /**
     * Keys used when writing card data into request parameters.
     */
    public final static String CARD_NUMBER = "card_number";
    public final static String CARD_EXPIRATION = "card_expiration";
    public final static String CARD_CVC = "card_cvc";

    //Potential fields
    private String mCardBrand;
    private BritebexCVCVerification mCvcVerification;
    private BritebexAVSVerification mAddressVerification;
    private boolean mAddressVerified;
    private boolean mCvcVerified;
    private BillingAddress mAddress;

    //Sensitive fields
    private String mCardNumber;
    private String mCardExpiration;
    private String mCardCVC;

    /**
     * Builds a card from a response node. Only the "last4" value is stored as the number, so
     * `getCardNumber` returns it padded. The CVC fields are not read here and stay null and false.
     */
    static BritebexCard fromNode(JsonNode top) {
        BritebexCard card = new BritebexCard();

        card.mCardBrand = top.path("card_brand").asText();
        card.mCardNumber = top.path("last4").asText();
        card.mCardExpiration = top.path("card_expiration").asText();
        card.mAddress = BillingAddress.fromNode(top);

        card.mAddressVerification = BritebexAVSVerification.fromResponse(top.path("avs_response").asText());
        // True only when the parsed AVS result is exactly `VERIFIED`.
        card.mAddressVerified = card.mAddressVerification == BritebexAVSVerification.VERIFIED;

        return card;
    }

    /**
     * Checks the first two characters: 4 gives VISA, 51–55 MASTERCARD, 34–37 AMEX, and 65 or a
     * "6011" prefix DISCOVER. For example, "3714…" has '3' then '7', so it gives AMEX. A number
     * with any other prefix, or one shorter than two characters, leaves the previous brand
     * unchanged.
     */
    private void setBrandFromCard(String cardNumber) {
        // Attempt to naively set the mCardBrand from the cardNumber
        if (cardNumber == null || cardNumber.length() < 2) {
            return;
        }

        char firstDigit = cardNumber.charAt(0);
        char secondDigit = cardNumber.charAt(1);

        if (firstDigit == '4') {
            mCardBrand = CARD_BRAND_VISA;
        } else if ((firstDigit == '5') && (secondDigit >= '1' && secondDigit <= '5')) {
            mCardBrand = CARD_BRAND_MASTERCARD;
        } else if ((firstDigit == '3') && (secondDigit >= '4' && secondDigit <= '7')) {
            mCardBrand = CARD_BRAND_AMEX;
        } else if ((firstDigit == '6' && secondDigit == '5') || cardNumber.startsWith("6011")) {
            mCardBrand = CARD_BRAND_DISCOVER;
        }
    }

    public String getCardBrand() {
        return mCardBrand;
    }

    public void setCardBrand(String cardBrand) {
        mCardBrand = cardBrand;
    }

    public String getCardNumber() {
        if (mCardNumber != null && mCardNumber.length() < 16) {
            // Left-pad short numbers with X up to 16 characters
            int numBlanks = 16 - mCardNumber.length();
            // A new char array holds NUL characters, and these are swapped for 'X'. So a
            // four-digit "1234" needs 12 blanks and becomes "XXXXXXXXXXXX1234". Values of 16 or
            // more characters, and null, are returned as stored.
            return new String(new char[numBlanks]).replace("\0", "X") + mCardNumber;
        }
        return mCardNumber;
    }

    public String getLastFour() {
        // For cards built by `fromNode`, the stored value already is the last four, so it comes
        // back whole; values shorter than four give null.
        if (mCardNumber != null && mCardNumber.length() >= 4) {
            return mCardNumber.substring(mCardNumber.length() - 4);
        }
        return null;
    }

    public void setCardNumber(String cardNumber) {
        // The brand is inferred before the number is stored, so setting a number can overwrite a
        // brand set earlier.
        setBrandFromCard(cardNumber);
        mCardNumber = cardNumber;
    }

    public String getCardExpiration() {
        return mCardExpiration;
    }

    public void setCardExpiration(String cardExpiration) {
        mCardExpiration = cardExpiration;
    }

    public String getCardCVC() {
        return mCardCVC;
    }

    public void setCardCVC(String cardCVC) {
        mCardCVC = cardCVC;
    }

    @Override
    public BillingAddress getAddress() {
        return mAddress;
    }

    @Override
    public void setAddress(BillingAddress address) {
        mAddress = address;
    }

    public boolean getAddressVerified() {
        return mAddressVerified;
    }

    public void setAddressVerified(boolean addressVerified) {
        mAddressVerified = addressVerified;
    }

    public BritebexAVSVerification getAddressVerification() {
        return mAddressVerification;
    }

    public void setAddressVerification(BritebexAVSVerification avsVerification) {
        mAddressVerification = avsVerification;
    }

    public boolean getCvcVerified() {
        return mCvcVerified;
    }

    public void setCvcVerified(boolean cvcVerified) {
        mCvcVerified = cvcVerified;
    }

    public BritebexCVCVerification getCvcVerification() {
        return mCvcVerification;
    }

    public void setCvcVerification(BritebexCVCVerification cvcVerification) {
        mCvcVerification = cvcVerification;
    }

    /**
     * Always false for this type.
     */
    public boolean wasSwiped() {
        return false;
    }

    /**
     * Only brand and expiration are checked; number and CVC may be absent.
     */
    public void validate() throws VolleyError {
        RequestUtils.notNullOrEmpty(CARD_TYPE, mCardBrand);
        RequestUtils.notNullOrEmpty(CARD_EXPIRATION, mCardExpiration);
    }

    @Override
    public void apply(Map<String, String> requestParameters) throws VolleyError {
        // Validation runs before any put, so a failure leaves the map unchanged by this method.
        validate();
        requestParameters.put("tender_type", getType());
        requestParameters.put(CARD_TYPE, mCardBrand);
        // Number and CVC go through `RequestUtils.optional`, while brand and expiration are put
        // directly.
        RequestUtils.optional(requestParameters, CARD_NUMBER, mCardNumber);
        RequestUtils.optional(requestParameters, CARD_CVC, this.mCardCVC);
        requestParameters.put(CARD_EXPIRATION, mCardExpiration);
        // Address parameters are added only when an address has been set.
        if (mAddress != null) {
            mAddress.apply(requestParameters);
        }
    }

    @Override
    public String getType() {
        return "CARD";
    }

}
