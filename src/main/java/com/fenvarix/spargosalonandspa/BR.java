/*
 * Gives each listed property name a fixed integer id: _all is 0, and the rest run from 1 to 14 in
 * alphabetical order.
 */
package com.fenvarix.spargosalonandspa;

public class BR {
    public final static int _all = 0;
    public final static int changePasswordHandler = 1;
    public final static int changePasswordVo = 2;
    public final static int confirmPassword = 3;
    public final static int email = 4;
    public final static int employee = 5;
    public final static int firstname = 6;
    public final static int image = 7;
    public final static int itemClickListener = 8;
    public final static int lastname = 9;
    public final static int localServiceVo = 10;
    public final static int loginEmail = 11;
    public final static int newPassword = 12;
    public final static int oldPassword = 13;
    public final static int phone = 14;
}
