/*
 * Holds one refer-program record as plain String fields, plus a single boolean for a remind
 * button. The record can be filled in three ways: the three-argument constructor, the ReferralsObj
 * method or the MyRewards method, or the individual setters. All values, including amounts and
 * dates, are kept as the raw strings they were given, and nothing is parsed or checked. The
 * referral list screen reads the refered_*, addedon, source and redeem fields of each entry in its
 * shared list. RewardInfo reads the voucher, reward and dateAdded fields of a single record.
 */
package com.fenvarix.spargosalonandspa.refer;

public class ReferObj {
    /**
     * voucherCode is written by both the three-argument constructor and MyRewards, so whichever
     * runs last decides its value; title and description change only through that constructor or
     * their setters.
     */
    String voucherCode,title,description;
    /**
     * rewardexp has a getter but no setter, so MyRewards is the only way to give it a value, and
     * it stays null otherwise.
     */
    String rewardAmount,dateAdded,rewardtitle,rewarddesc,rewardexp;
    /**
     * isRedeemed and redeem are separate fields: ReferralsObj writes isRedeemed, while the
     * referral list reads redeem, so setting one leaves the other unchanged.
     */
    String recepient_name,recepient_email,dateRedeemed,isRedeemed,redeem;
    boolean isRemindBtn;
    /**
     * These four fields change only through their setters; the referral list prints them in each
     * row.
     */
    String addedon,source,refered_email,refered_name;

    public String getRewardexp() {
        return rewardexp;
    }

    public boolean isRemindBtn() {
        return isRemindBtn;
    }

    public void setRemindBtn(boolean remindBtn) {
        isRemindBtn = remindBtn;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardtitle() {
        return rewardtitle;
    }

    public void setRewardtitle(String rewardtitle) {
        this.rewardtitle = rewardtitle;
    }

    public String getRewarddesc() {
        return rewarddesc;
    }

    public void setRewarddesc(String rewarddesc) {
        this.rewarddesc = rewarddesc;
    }

    public String getRecepient_name() {
        return recepient_name;
    }

    public void setRecepient_name(String recepient_name) {
        this.recepient_name = recepient_name;
    }

    public String getRecepient_email() {
        return recepient_email;
    }

    public void setRecepient_email(String recepient_email) {
        this.recepient_email = recepient_email;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDateRedeemed() {
        return dateRedeemed;
    }

    public void setDateRedeemed(String dateRedeemed) {
        this.dateRedeemed = dateRedeemed;
    }

    public String getIsRedeemed() {
        return isRedeemed;
    }

    public void setIsRedeemed(String isRedeemed) {
        this.isRedeemed = isRedeemed;
    }

    public String getRedeem() {
        return redeem;
    }

    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }

    public String getAddedon() {
        return addedon;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRefered_email() {
        return refered_email;
    }

    public void setRefered_email(String refered_email) {
        this.refered_email = refered_email;
    }

    public String getRefered_name() {
        return refered_name;
    }

    public void setRefered_name(String refered_name) {
        this.refered_name = refered_name;
    }

    /**
     * Leaves every String field null and isRemindBtn false until setters or one of the filler
     * methods run.
     */
    public ReferObj()
    {

    }
    /**
     * Sets only the voucher, title and description, and leaves the other fields null.
     */
    public ReferObj(String voucherCode,String title,String description)
    {
        this.voucherCode = voucherCode;
        this.title = title;
        this.description = description;
    }

    /**
     * Despite its capitalised name this is an ordinary void instance method, not a constructor:
     * calling it overwrites these six fields in place and leaves the rest as they were.
     */
    public void ReferralsObj(boolean isRemindBtn,String recepient_name,
                             String recepient_email,String dateAdded,
                             String dateRedeemed,String isRedeemed)
    {
        this.isRemindBtn = isRemindBtn;
        this.recepient_name = recepient_name;
        this.recepient_email = recepient_email;
        this.dateAdded = dateAdded;
        this.dateRedeemed = dateRedeemed;
        this.isRedeemed = isRedeemed;
    }

    /**
     * Also an ordinary method rather than a constructor; it shares voucherCode and dateAdded with
     * the other fill paths, so calling it after ReferralsObj replaces the referral's dateAdded.
     */
    public void MyRewards(String voucherCode,String rewardAmount,String dateAdded,
                          String rewardtitle,String rewarddesc,
                          String rewardexp)
    {
        this.voucherCode = voucherCode;
        this.rewardAmount = rewardAmount;
        this.dateAdded = dateAdded;
        this.rewardtitle = rewardtitle;
        this.rewarddesc = rewarddesc;
        this.rewardexp = rewardexp;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
