/*
 * Pairs a checked flag with a list of Slot objects, without JSON annotations.
 */
package com.fenvarix.spargosalonandspa.NEWOB.ProviderPojo;

import com.fenvarix.spargosalonandspa.NEWOB.pojo.Slot;

import java.util.List;

public class CardOpening {
    public boolean isChecked;
    public List<Slot> slots = null;
}
