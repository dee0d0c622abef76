package com.fenvarix.spargosalonandspa.NEWOB;

/**
 * Holds a name, two ids and a checked flag, all package-private.
 */
public class UserListModel {
    String name, client_id, slc_id;
    boolean is_checked;
}
