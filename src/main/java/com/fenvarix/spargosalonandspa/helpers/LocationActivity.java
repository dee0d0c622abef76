package com.fenvarix.spargosalonandspa.helpers;

import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

/**
 * Parent of the home screen: a DynamicPermissionsActivity, so the home screen can ask for the
 * location permission (geofence check-in) with requestDynamicPermissions.
 */
public class LocationActivity extends DynamicPermissionsActivity {
}
