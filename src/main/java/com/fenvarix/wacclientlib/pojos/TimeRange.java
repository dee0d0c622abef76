/*
 * One choice that pairs a title with a parameter string, both fixed at construction, plus a
 * selected flag that can be changed later. It is neither Serializable nor mapped to JSON.
 */
package com.fenvarix.wacclientlib.pojos;

public class TimeRange {

    private final String timeTypeTitle;
    private final String timeTypeParam;
    private boolean selected;

    public TimeRange(String timeTypeTitle, String timeTypeParam, boolean selected) {
        this.timeTypeTitle = timeTypeTitle;
        this.timeTypeParam = timeTypeParam;
        this.selected = selected;
    }

    public String getTimeTypeTitle() {
        return timeTypeTitle;
    }

    public String getTimeTypeParam() {
        return timeTypeParam;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this instance; no other TimeRange is cleared here.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
