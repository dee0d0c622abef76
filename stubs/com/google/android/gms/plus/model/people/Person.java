// Stand-in for Google+ sign-in (com.google.android.gms.plus, play-services-plus; the service is shut down and not served): plain stand-in.
package com.google.android.gms.plus.model.people;

/** A Google+ profile; no one is ever signed in here, so none is handed out. */
public interface Person {
}
