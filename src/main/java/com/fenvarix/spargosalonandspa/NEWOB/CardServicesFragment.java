/*
 * Lets the user build a cart of salon services and their add-ons, then passes that cart on to the
 * provider and slot step. The category list is fetched once by a background task, and each check
 * flag in it is kept in step with the cart, a list of Slot entries. The adapters call back through
 * the onChange overloads, which add or remove cart entries and then push the cart's size and JSON
 * to the host activity. On resume, the cart is reloaded from the activity and the flags are
 * rebuilt from it, so the activity's copy is the one that persists.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.Addon;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.BookingPojo;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.Category;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.Slot;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.databinding.FragmentServicesObBinding;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardServicesFragment extends Fragment implements Changelisener {
    public static String TAG = "CardServicesFragment";
    FragmentServicesObBinding fragmentServicesObBinding;
    /**
     * Categories from the server, each holding services and their add-ons; their ischecked flags
     * are display state derived from openingList.
     */
    List<Category> arrayList = new ArrayList<>();
    InnerServicesAdapter innerServicesAdapter;
    /**
     * The cart: one Slot per selected service (parent_id "0") or add-on (serviceId and parent_id
     * both set to the add-on id).
     */
    List<CartListModel> cartListModelList = new ArrayList<>();
    AddOnAdapter addOnAdapter;
    List<Slot> openingList = new ArrayList<>();
    /**
     * Arguments for the next fragment; "provider_list" holds "" until navigateToFragment writes
     * the cart JSON into it.
     */
    Bundle bundle = new Bundle();

    private OBServiceAdapter obServiceAdapter;

    public CardServicesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentServicesObBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_services_ob, container, false);
        // The task starts before obServiceAdapter is assigned, but its onPostExecute runs on the
        // main thread only after this method returns, so the adapter exists by then.
        new ServicesList().execute();
        bundle.putString("provider_list", "");
        obServiceAdapter = new OBServiceAdapter(CardServicesFragment.this);
        obServiceAdapter.setChangelisener(CardServicesFragment.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        fragmentServicesObBinding.rvServices.setLayoutManager(linearLayoutManager);
        fragmentServicesObBinding.rvServices.setItemAnimator(new DefaultItemAnimator());

        fragmentServicesObBinding.rvServices.setAdapter(obServiceAdapter);
        fragmentServicesObBinding.btnNext.setOnClickListener(view -> {
            if (openingList.size() > 0) {
                navigateToFragment();
            } else {
                Toast.makeText(getContext(), "No Service Selected", Toast.LENGTH_LONG).show();

            }
        });
        ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
        ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(openingList));
        return fragmentServicesObBinding.getRoot();
    }

    private void navigateToFragment() {
        Log.d(TAG, "navigateToFragment: ");
        // The cart goes to the next fragment as JSON under "provider_list", reusing the same
        // Bundle instance each time.
        bundle.putString("provider_list", new Gson().toJson(openingList));
        ((MianOBPageIndicatorActivity) getActivity()).navigateFragment(new ServiceProvidersAvailableSlotsDateFragment(), ServiceProvidersAvailableSlotsDateFragment.TAG, bundle, getActivity());
    }

    @Override
    public void onChange(int i) {
        // Toggles the category's own flag and hands the whole list back to the adapter for
        // redrawing; the cart is not touched.
        Category category = arrayList.get(i);
        if (!category.isChecked) {
            category.isChecked = true;
        } else {
            category.isChecked = false;
        }
        obServiceAdapter.setServiceModels(arrayList);

    }

    @Override
    public void onChange(int i, int j) {

    }

    @Override
    public void onChange(int i, int j, InnerServicesAdapter innerServicesAdapter1) {

        // Unchecked service: add it unless a cart entry already has its serviceId. Checked
        // service: remove it along with every cart entry for its add-ons.
        if (!arrayList.get(i).services.get(j).ischecked) {
            boolean isMatched = false;
            if (openingList.size() > 0) {
                for (int k = 0; k < openingList.size(); k++) {
                    Log.d(TAG, "onChange:serviceIid " + arrayList.get(i).services.get(j).categoryId);
                    Log.d(TAG, "onChange:openingList " + openingList.get(k).serviceId);
                    if (arrayList.get(i).services.get(j).serviceId.equals(openingList.get(k).serviceId)) {
                        isMatched = true;
                        break;
                    }
                }
            }
            if (!isMatched) {
                // The add-on dialog is only opened here; show() does not block, so the service is
                // marked checked and added to the cart below at once, whatever the user later
                // picks in the dialog.
                if (arrayList.get(i).services.get(j).addons.size() > 0) {
                    dialog(arrayList.get(i).services.get(j).addons, i, j);
                }
                arrayList.get(i).services.get(j).ischecked = true;
                Slot slot = new Slot();
                slot.serviceName = arrayList.get(i).services.get(j).description;
                slot.serviceId = arrayList.get(i).services.get(j).serviceId;
                slot.serviceName = arrayList.get(i).services.get(j).serviceName;
                // A plain service starts with the "Any" employee, id "0", and parent_id "0", which
                // keeps it apart from add-on entries in the removal loop further down.
                slot.employeeName = "Any";
                slot.employeeId = "0";
                slot.parent_id = "0";
                openingList.add(slot);
            } else {
                Toast.makeText(getContext(), "This is already added to cart", Toast.LENGTH_LONG).show();

            }
        } else {
            arrayList.get(i).services.get(j).ischecked = false;
            for (int l = 0; l < openingList.size(); l++) {
                Log.d(TAG, "onChange: 1");
                if (openingList.get(l).serviceId.equals(arrayList.get(i).services.get(j).serviceId)) {
                    openingList.remove(l);
                    Log.d(TAG, "onChange: 2");

                }
            }
            // Drop the add-ons that belong to the deselected service
            for (int l = 0; l < openingList.size(); l++) {
                for (int m = 0; m < arrayList.get(i).services.get(j).addons.size(); m++) {
                    Log.d(TAG, "onChange: 4");

                    Log.d(TAG, "onChange: op" + openingList.get(l).parent_id);
                    Log.d(TAG, "onChange: ad" + arrayList.get(i).services.get(j).addons.get(m).addonId);

                    if (openingList.get(l).parent_id.equals(arrayList.get(i).services.get(j).addons.get(m).addonId)) {

                        Log.d(TAG, "onChange: 5");
                        openingList.remove(l);
                        arrayList.get(i).services.get(j).addons.get(m).ischecked = false;
                        l--;
                        break;

                    }
                }

            }

        }
        Log.d(TAG, "onChange:cart " + new Gson().toJson(openingList));
        // Step 2 is requested whenever the cart holds anything and step 1 when it is empty; the
        // cart count and JSON are then sent to the activity, and this order is repeated after
        // every cart change.
        obServiceAdapter.setServiceModels(arrayList);
        if (openingList.size() > 0) {

            ((MianOBPageIndicatorActivity) getActivity()).stepthestep(2);
        } else {
            ((MianOBPageIndicatorActivity) getActivity()).stepthestep(1);
        }
        Log.d(TAG, "onChange:openingList.size()Change1 " + openingList.size());
        ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
        ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(openingList));


    }

    @Override
    public void onChange(int i, int j, int k, AddOnAdapter addOnAdapter1) {

        if (!arrayList.get(i).services.get(j).addons.get(k).ischecked) {
            boolean isMatched = false;

            if (openingList.size() > 0) {
                for (int l = 0; l < openingList.size(); l++) {
                    Log.d(TAG, "onChange:serviceIid " + arrayList.get(i).services.get(j).serviceId);
                    Log.d(TAG, "onChange:openingList " + openingList.get(l).serviceId);
                    // Duplicate check compares the add-on id with each cart entry's serviceId,
                    // because add-on slots store the add-on id there.
                    if (arrayList.get(i).services.get(j).addons.get(k).addonId.equals(openingList.get(l).serviceId)) {
                        isMatched = true;
                        break;
                    }
                }

            }
            if (!isMatched) {
                arrayList.get(i).services.get(j).addons.get(k).ischecked = true;
                Slot slot = new Slot();
                slot.serviceName = arrayList.get(i).services.get(j).addons.get(k).addonName;
                slot.serviceId = arrayList.get(i).services.get(j).addons.get(k).addonId;
                // Add-on entries start with no provider chosen ("na"), unlike services, which
                // default to "Any".
                slot.employeeName = "Select Service Provider";
                slot.employeeId = "na";
                Log.d(TAG, "onChange:dfafdfas " + arrayList.get(i).services.get(j).addons.get(k).addonId);
                slot.parent_id = arrayList.get(i).services.get(j).addons.get(k).addonId;


                openingList.add(slot);
            } else {
                Toast.makeText(getContext(), "This is already added to cart", Toast.LENGTH_LONG).show();
            }
        } else {
            arrayList.get(i).services.get(j).addons.get(k).ischecked = false;

            // Removes cart entries whose serviceId equals this add-on's id; the parent service's
            // entry stays.
            for (int l = 0; l < openingList.size(); l++) {
                if (openingList.get(l).serviceId.equals(arrayList.get(i).services.get(j).addons.get(k).addonId)) {
                    openingList.remove(l);
                }
            }
        }
        Log.d(TAG, "onChange:cart " + new Gson().toJson(openingList));
        // Only the add-on list is refreshed, through the adapter passed in. Its
        // notifyDataSetChanged fires any registered data observer, such as the one in dialog that
        // relabels the button.
        addOnAdapter1.setInnerServicesModel(arrayList.get(i).services.get(j).addons);
        addOnAdapter1.notifyDataSetChanged();
        if (openingList.size() > 0) {
            ((MianOBPageIndicatorActivity) getActivity()).stepthestep(2);
        } else {
            ((MianOBPageIndicatorActivity) getActivity()).stepthestep(1);
        }
        Log.d(TAG, "onChange:openingList.size()Change0 " + openingList.size());
        ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
        ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(openingList));

    }


    /**
     * position is the category index and mainPosition the service index, in the same order as the
     * i and j taken by the onChange overloads. The dialog lists the service's add-ons; picks made
     * there reach onChange(int, int, int, AddOnAdapter) through the listener set on the adapter.
     */
    public void dialog(List<Addon> innerServicesModels, int position, int mainPosition) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.layout_alert_add_on);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        RecyclerView rv_add_on = dialog.findViewById(R.id.rv_add_on);
        TextView no_thanks = dialog.findViewById(R.id.tv_no_thanks);
        // Each call replaces the addOnAdapter field, so the field always points at the adapter of
        // the most recently opened dialog.
        addOnAdapter = new AddOnAdapter(innerServicesModels, getContext(), position, mainPosition, this);
        addOnAdapter.setChangelisener(CardServicesFragment.this);
        rv_add_on.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_add_on.setItemAnimator(new DefaultItemAnimator());

        // Button reads "Done" once any add-on is selected
        addOnAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                boolean finalShow = false;
                for (Addon addon : innerServicesModels) {
                    if (addon.ischecked) {
                        finalShow = true;
                        break;
                    }

                }
                boolean finalShow1 = finalShow;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalShow1) {
                            no_thanks.setText("Done");
                        } else {
                            no_thanks.setText("No Thanks");
                        }
                    }
                });
            }
        });
        rv_add_on.setAdapter(addOnAdapter);
        no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog only dismisses it; any add-ons chosen are already in the
                // cart.
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the check flags from the cart. On the first cart entry (k == 0), every non-matching
     * flag is cleared; on later entries, matches are only set. So a flag ends up true exactly when
     * some cart entry has that id. For example, with cart [A, B]: k=0 sets A and clears the rest,
     * then k=1 sets B.
     */
    void cartViewAdjuster() {
        if (openingList.size() > 0) {
            for (int k = 0; k < openingList.size(); k++) {

                for (int i = 0; i < arrayList.size(); i++) {

                    for (int j = 0; j < arrayList.get(i).services.size(); j++) {

                        if (openingList.get(k).serviceId.equals(arrayList.get(i).services.get(j).serviceId)) {
                            arrayList.get(i).services.get(j).ischecked = true;
                        } else if (k == 0) {
                            arrayList.get(i).services.get(j).ischecked = false;
                        }
                        for (int l = 0; l < arrayList.get(i).services.get(j).addons.size(); l++) {
                            if (openingList.get(k).serviceId.equals(arrayList.get(i).services.get(j).addons.get(l).addonId)) {
                                arrayList.get(i).services.get(j).addons.get(l).ischecked = true;
                            } else if (k == 0) {
                                arrayList.get(i).services.get(j).addons.get(l).ischecked = false;

                            }
                        }

                    }
                }
            }
        }
        else {
            for (int i = 0; i < arrayList.size(); i++) {

                for (int j = 0; j < arrayList.get(i).services.size(); j++) {


                    arrayList.get(i).services.get(j).ischecked = false;

                    for (int l = 0; l < arrayList.get(i).services.get(j).addons.size(); l++) {


                        arrayList.get(i).services.get(j).addons.get(l).ischecked = false;

                    }
                }
            }
        }
        Log.d(TAG, "cartViewAdjuster: " + new Gson().toJson(arrayList));
        obServiceAdapter.setServiceModels(arrayList);
    }

    /**
     * Same result as cartViewAdjuster, reached in two passes: clear every service and add-on flag,
     * then set those whose id matches any cart entry's serviceId. Because cart entries store
     * add-on ids in serviceId, a single comparison covers both levels.
     */
    void cartViewUpdater() {

        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = 0; j < arrayList.get(i).services.size(); j++) {
                arrayList.get(i).services.get(j).ischecked = false;

                for (int l = 0; l < arrayList.get(i).services.get(j).addons.size(); l++) {


                    arrayList.get(i).services.get(j).addons.get(l).ischecked = false;

                }
            }
        }

        if (openingList.size() > 0) {
            for (int k = 0; k < openingList.size(); k++) {

                for (int i = 0; i < arrayList.size(); i++) {

                    for (int j = 0; j < arrayList.get(i).services.size(); j++) {

                        if (openingList.get(k).serviceId.equals(arrayList.get(i).services.get(j).serviceId)) {
                            arrayList.get(i).services.get(j).ischecked = true;
                            Log.d(TAG, "cartViewUpdater: " + new Gson().toJson(arrayList.get(i).services.get(j)));

                        }
                        for (int l = 0; l < arrayList.get(i).services.get(j).addons.size(); l++) {
                            if (openingList.get(k).serviceId.equals(arrayList.get(i).services.get(j).addons.get(l).addonId)) {
                                arrayList.get(i).services.get(j).addons.get(l).ischecked = true;
                            }
                        }

                    }
                }
            }
        }


        obServiceAdapter.setServiceModels(arrayList);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: Log.d(\"TAG\", \"onResume: CLASS\");");
        // The activity holds the cart as JSON. It is parsed back into a fresh list, so the earlier
        // openingList object is dropped.
        openingList = new Gson().fromJson(((MianOBPageIndicatorActivity) getActivity()).getOpeningList(), new TypeToken<List<Slot>>() {
        }.getType());
        // A null or empty parse result falls through to a new empty list. Both branches then push
        // the cart to the activity, set the step (2 if the cart has items, 1 if not), and
        // re-derive the check flags.
        if (openingList != null && openingList.size() > 0) {
            Log.d(TAG, "onResume:NONULL " + openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(openingList));
            ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).stepthestep(2);
            // arrayList may still be empty if the server response has not arrived; onPostExecute
            // runs cartViewUpdater again once it has.
            cartViewUpdater();
        } else {
            openingList = new ArrayList<>();
            Log.d(TAG, "onResume:NULL " + openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(openingList));
            ((MianOBPageIndicatorActivity) getActivity()).setCart(openingList.size());
            ((MianOBPageIndicatorActivity) getActivity()).stepthestep(1);
            cartViewUpdater();
        }
    }

    /**
     * Loads the salon's categories, services and add-ons. The blocking post runs off the main
     * thread, while the progress dialog is shown and dismissed on it.
     */
    class ServicesList extends AsyncTask<String, String, String> {
        /**
         * The dialog is built when the task is constructed in onCreateView, so it uses the
         * activity attached at that moment.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> params = new ArrayList<>(1);
            // The only request parameter is the salon id from Globals, sent as a string.
            params.add(new BasicNameValuePair("salon_id", String.valueOf(Globals.SALON_ID)));
            String response_string = ServerMethod.postData2(Globals.NEW_OB_CAT_SERVICE, params);
            return response_string;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is dismissed before parsing, so it closes even when the response
            // cannot be used.
            progressDialog.dismiss();
            BookingPojo bookingPojo = null;
            try {
                bookingPojo = new Gson().fromJson(s, BookingPojo.class);
                // The new list replaces arrayList only when the response reports success. Its
                // flags are rebuilt from the current cart before display, so items already in the
                // cart show as checked.
                if (bookingPojo.status) {
                    arrayList = bookingPojo.categories;
                    cartViewUpdater();

                    obServiceAdapter.setServiceModels(arrayList);
                    obServiceAdapter.notifyDataSetChanged();


                }
            } catch (Exception e) {
                // A response that cannot be parsed, or that yields no object, ends up here;
                // arrayList and the displayed list stay as they were.
                e.printStackTrace();
            }

        }
    }

}
