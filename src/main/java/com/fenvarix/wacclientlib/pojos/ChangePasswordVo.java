/*
 * Holds three password strings. Each has a @Bindable getter and a setter that stores the value and
 * then calls notifyPropertyChanged with that field's BR id, so bound views refresh. Setters do no
 * checking: null, empty or mismatched values are stored as given, and nothing here compares the
 * new password with the confirmation.
 */
package com.fenvarix.wacclientlib.pojos;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.fenvarix.wacclientlib.BR;

/*
 * The change password form (two-way bound fields).
 */
public class ChangePasswordVo extends BaseObservable {

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Bindable
    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        notifyPropertyChanged(BR.oldPassword);
    }

    @Bindable
    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        notifyPropertyChanged(BR.newPassword);
    }

    @Bindable
    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
        notifyPropertyChanged(BR.confirmPassword);
    }

}
