package com.fenvarix.spargosalonandspa.giftcards;

/**
 * A gift card (voucher code, value, who sent it and the message), or a discount rule of the
 * gift card values (amount, percentage and how the amount is compared).
 */
public class GiftcardObj {

	public enum CondtionTye {
		EQUAL_TO, GREATER_THAN
	}

	String voucherCode, voucherValue, fromName, fromEmail, toName, toEmail, message;
	String amount, percentage;
	CondtionTye conditionType;

	public GiftcardObj() {
	}

	public GiftcardObj(String voucherCode, String voucherValue, String fromName, String fromEmail,
			String toName, String toEmail, String message) {
		this.voucherCode = voucherCode;
		this.voucherValue = voucherValue;
		this.fromName = fromName;
		this.fromEmail = fromEmail;
		this.toName = toName;
		this.toEmail = toEmail;
		this.message = message;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public String getVoucherValue() {
		return voucherValue;
	}

	public String getFromName() {
		return fromName;
	}

	public String getMessage() {
		return message;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public CondtionTye getConditionType() {
		return conditionType;
	}

	public void setConditionType(CondtionTye conditionType) {
		this.conditionType = conditionType;
	}
}
