/*
 * Assigns each data-binding property name a fixed integer id, with _all as 0; binding classes use
 * these constants to name a bound variable or a changed property instead of passing strings.
 */
package com.fenvarix.wacclientlib;

public class BR {
  public static final int _all = 0;

  public static final int changePasswordHandler = 1;

  public static final int changePasswordVo = 2;

  public static final int confirmPassword = 3;

  public static final int email = 4;

  public static final int employee = 5;

  public static final int firstname = 6;

  public static final int image = 7;

  public static final int itemClickListener = 8;

  public static final int lastname = 9;

  public static final int localServiceVo = 10;

  public static final int loginEmail = 11;

  public static final int newPassword = 12;

  public static final int oldPassword = 13;

  public static final int phone = 14;
}
