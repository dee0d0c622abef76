package com.fenvarix.utilslib.interfaces;

/**
 * Button clicks of the ios style dialog of {@link com.fenvarix.utilslib.Utils#generateIosDialog}.
 */
public interface CustomDialogButtonClicksListener {

    void positiveButtonClick();

    void negativeButtonClick();
}
