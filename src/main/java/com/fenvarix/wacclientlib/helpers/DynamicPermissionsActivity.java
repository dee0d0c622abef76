package com.fenvarix.wacclientlib.helpers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Dynamic Permission Helper Activity.
 * To use this activity, Activity class should extend with DynamicPermissionsActivity and need to provide by
 * implementing the following interface methods - {@link DynamicPermissionsListener}
 *
 * <pre>
 *     Usage
 *     ----------------------------------------------------------------------------------
 *     Sample activity usage
 *         public class ImportContactsActivity extends DynamicPermissionsActivity
 *     ----------------------------------------------------------------------------------
 *     Example method code
 *         -------------------
 *         requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
 *             // Called when all the requested dynamic permissions are granted
 *             @Override
 *             public void onRequestedPermissionsGranted() {
 *                     getImportContactsFromDevice();
 *             }
 *             // Here you can add required dynamic permissions which should be requested
 *             @Override
 *             public void addRequiredPermissions(LinkedHashSet permissionsSet) {
 *                 permissionsSet.add(Manifest.permission.READ_CONTACTS);
 *             }
 *         });
 *     ----------------------------------------------------------------------------------
 * </pre>
 */
public abstract class DynamicPermissionsActivity extends BaseActivity {
    /**
     * Results with any other request code fall to the default branch and are ignored.
     */
    private static final int MY_PERMISSIONS = 888;

    // Dynamic Permissions related
    private DynamicPermissionsListener dynamicPermissionsListener;
    /**
     * Insertion order is kept and duplicates are dropped, so each permission is requested once, in
     * the order the listener added it.
     */
    private LinkedHashSet<String> permissionsSet = new LinkedHashSet<>();

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Request dynamic permissions
     * @param listener object
     */
    public void requestDynamicPermissions(DynamicPermissionsListener listener) {
        // The listener is stored before the null check, so a null call also drops the previous
        // listener and later results reach no one. When nothing is missing, the listener is called
        // right away, before this method returns, with no system prompt.
        dynamicPermissionsListener = listener;
        if (dynamicPermissionsListener == null) {
            Utils.log(this, "Please add DynamicPermissionsListener");
            return;
        }

        // Clear permissions Set
        permissionsSet.clear();

        // Add required permissions here
        dynamicPermissionsListener.addRequiredPermissions(permissionsSet);

        if (permissionsSet == null) {
            Utils.log(this, "permissionsSet should not be null");
            return;
        }

        // Non Granted permissions
        LinkedHashSet<String> notGrantedPermissions = new LinkedHashSet<>();

        // Iterate the permissions and check the status of the permission
        for (String permission : permissionsSet) {
            Utils.log(this, "permission : " + permission);
            Utils.log(this, "this : " + this);

            // Check the permission already granted. If not, add it into required permission set.
            if (ActivityCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Add non granted permissions
                notGrantedPermissions.add(permission);
            }
        }

        Utils.log(this, "notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]) : " + notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]));

        // Check for non granted permissions
        if (notGrantedPermissions.size() > 0) {
            // Request for non granted permissions
            ActivityCompat.requestPermissions(this,
                    notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]),
                    MY_PERMISSIONS);
        } else {
            // All permissions are granted
            listener.onRequestedPermissionsGranted();
        }
    }

    /**
     * Handles the result of the permissions requested by {@link #requestDynamicPermissions}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS: {
                LinkedHashSet<String> notGrantedPermissions = new LinkedHashSet<String>();
                LinkedHashSet<String> notGrantedPermissionsWithNeverAskAgain = new LinkedHashSet<String>();

                // Each permission's status is re-read with checkSelfPermission instead of using
                // grantResults. If the request was interrupted and permissions is empty, nothing
                // is counted and the listener is not called.
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(this, permission) ==
                            PackageManager.PERMISSION_GRANTED) {
                        // Granting also resets the count, so an earlier run of denials does not
                        // trigger the dialog later.
                        Utils.log(this, permission + " Granted.");
                        // Reset never ask again count
                        Utils.savePreferences(this, permission, "0");
                    } else {
                        // Check for never ask again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            // The user can still be asked again, so the count is reset and the
                            // next denial starts from zero.
                            Utils.log(this, permission + "????? - Denied without never ask again.");
                            // Reset the count
                            Utils.savePreferences(this, permission, "0");
                        } else {
                            // shouldShowRequestPermissionRationale returning false after a denial
                            // is taken as "never ask again". The count then grows on each such
                            // denial. The dialog is only offered from the second one. For example,
                            // the first denial with the box ticked gives count 1 and no dialog.
                            // The next request is auto-denied by the system, giving count 2, and
                            // the dialog appears.
                            Utils.log(this, permission + "????? - Denied with never ask again.");

                            // Increment the never ask again count
                            Utils.savePreferences(this, permission,
                                    String.valueOf(getNeverAskAgainCount(permission) + 1));

                            // Check if we already denied more than once, then add permission into notGrantedPermissionsWithNeverAskAgain list
                            if (getNeverAskAgainCount(permission) > 1) {
                                notGrantedPermissionsWithNeverAskAgain.add(permission);
                            }
                        }

                        // Add permission into not granted permissions list
                        notGrantedPermissions.add(permission);

                        // Fetch permission information
                        try {
                            // The label is looked up only for the log. An unknown permission name
                            // is caught and does not stop the loop.
                            PermissionInfo info = getPackageManager().getPermissionInfo(permission, 0);
                            Utils.log(this, "Permission Info : " + info.loadLabel(getPackageManager()));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Check for not granted permissions
                if (notGrantedPermissions.size() > 0) {
                    Utils.log(this, "????? - notGrantedPermissionsWithNeverAskAgain.size() : " + notGrantedPermissionsWithNeverAskAgain.size());
                    Utils.log(this, "????? - notGrantedPermissions.size() : " + notGrantedPermissions.size());

                    // Check for completely ask not granted permissions
                    if (notGrantedPermissionsWithNeverAskAgain.size() == notGrantedPermissions.size()) {
                        ArrayList<String> permissionsArray = new ArrayList<>(notGrantedPermissions);
                        String message = "To use this functionality permissions are required. Please allow ";

                        // Append permission names into dialog message
                        for (int index = 0; index < permissionsArray.size(); index ++) {
                            String permissionName = permissionsArray.get(index);
                            // This turns the name into a short label.
                            // "android.permission.READ_CONTACTS" becomes "CONTACTS", and
                            // "android.permission.ACCESS_FINE_LOCATION" becomes "LOCATION". A name
                            // without underscores is kept whole.
                            String[] names = permissionName.replace("android.permission.", "").split("_");
                            String lastPermissionName = names[names.length - 1];

                            // Every label but the last is followed by ", ". The last is followed
                            // by " " so that "permissions." reads on.
                            message += "<b>" + lastPermissionName + "</b>" + (index == permissionsArray.size() - 1 ? " " : ", ");
                        }

                        message += "permissions.";

                        // Html.fromHtml(...).toString() yields plain text, so the <b> spans are
                        // not part of the string handed to the dialog.
                        LibGlobals.generateIosDialog(this, "Permissions Required", Html.fromHtml(message).toString(), "Go to Settings", "Not Now", new CustomDialogButtonClicksListener() {
                            @Override
                            public void positiveButtonClick() {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                // The "package" URI with this app's name opens its own details
                                // screen, where the user can enable the denied permissions.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }

                            // "Not Now" only closes the dialog. No listener is called.
                            @Override
                            public void negativeButtonClick() {
                            }
                        }).show();
                    }
                } else if (permissions.length > 0 && dynamicPermissionsListener != null) {
                    // Granted. Hence call the interface to get the permissions granted status.
                    dynamicPermissionsListener.onRequestedPermissionsGranted();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Get the never ask again count of requested permission
     *
     * @param permission - Requested permission
     * @return int - never ask again count
     */
    private int getNeverAskAgainCount(String permission) {
        // A missing or empty preference counts as 0. A stored value that is not an integer makes
        // parseInt throw NumberFormatException.
        String countStr = Utils.loadPreferences(this, permission);
        if (TextUtils.isEmpty(countStr))
            countStr = "0";

        return Integer.parseInt(countStr);
    }

    /**
     * Dynamic Permissions Listener
     */
    public interface DynamicPermissionsListener {
        /**
         * Called when permissions are required to add for dynamic permissions
         * @param permissionsSet set of required permissions
         */
        public abstract void addRequiredPermissions(LinkedHashSet permissionsSet);

        /**
         * Called when all the requested permissions are granted
         */
        public abstract void onRequestedPermissionsGranted();
    }
}
