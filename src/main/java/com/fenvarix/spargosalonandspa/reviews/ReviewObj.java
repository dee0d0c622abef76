package com.fenvarix.spargosalonandspa.reviews;

/**
 * A review of the salon (the screens keep a list of them; no fields are read yet).
 */
public class ReviewObj {
}
