/*
 * Shows the services the user picked as a list and, for the service in focus, a grid of stylists
 * loaded from the server; picking a stylist stores it on that service and moves focus to the next
 * service. Tapping a service row slides a highlight view (llMovable) from the previously tapped
 * row to the tapped row, then after timed delays marks it selected and requests its providers. The
 * stylist grid's listener stores the employee and simulates a tap on the next row, so the two
 * listeners share selectedServiceCurrentClickedPosition. That field starts at 0, so the delayed
 * tap posted at the end of onCreate focuses the first service.
 */
package com.fenvarix.wacclientlib.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.CartActivity;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.adapters.SelectedServicesRvAdapter;
import com.fenvarix.wacclientlib.adapters.StylistsAdapter;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.customviews.LinearLayoutManagerWithSmoothScroller;
import com.fenvarix.wacclientlib.databinding.ActivitySelectServiceProvidersBinding;
import com.fenvarix.wacclientlib.pojos.Employee;
import com.fenvarix.wacclientlib.pojos.GetServiceProvidersVo;
import com.fenvarix.wacclientlib.pojos.LocalServiceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectServiceProviderActivity extends CartActivity {
    private ActivitySelectServiceProvidersBinding binding;
    /**
     * Services passed in under "key1" by navigate; their count also drives the cart badge in
     * onPrepareOptionsMenu.
     */
    private ArrayList<LocalServiceVo> localServiceVoArrayList;
    /**
     * Adapter position of the service row tapped most recently. The stylist listener uses it to
     * decide which service receives the chosen employee and which row comes next.
     */
    private int selectedServiceCurrentClickedPosition;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.select_stylist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_service_providers);
        // Unchecked cast of the Serializable ArrayList that navigate puts under the same key.
        localServiceVoArrayList = (ArrayList<LocalServiceVo>) getIntent().getSerializableExtra("key1");

        binding.rvSelectedServices.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(this));
        binding.rvSelectedServices.setAdapter(new SelectedServicesRvAdapter(this));
        // Clears every selection flag so no row starts highlighted; the highlight is applied later
        // through updateSelectionItemUI once the slide finishes.
        for (LocalServiceVo localServiceVo : localServiceVoArrayList)
            localServiceVo.setSelected(false);
        ((SelectedServicesRvAdapter) binding.rvSelectedServices.getAdapter()).updateItems(localServiceVoArrayList);
        ((SelectedServicesRvAdapter) binding.rvSelectedServices.getAdapter()).setOnItemClickListener(new SelectedServicesRvAdapter.OnItemClickListener() {
            // Kept across taps inside this listener. It starts at 0 and is set to the current
            // position once the highlight has moved.
            public int selectedServicePreviousClickedPosition;

            @Override
            public void onItemClick(int mCurrentSelectedPosition, final LocalServiceVo localServiceVo) {
                // Blocks input during the animation and the network call; it is dismissed only
                // inside the service response.
                final Dialog dialog = Utils.showTransparentDialog(SelectServiceProviderActivity.this);
                Utils.log(this, localServiceVo.getServiceName() + " Clicked.");
                selectedServiceCurrentClickedPosition = mCurrentSelectedPosition;
                Utils.log(this, "selectedServicePreviousClickedPosition : " + selectedServicePreviousClickedPosition);
                Utils.log(this, "selectedServiceCurrentClickedPosition : " + selectedServiceCurrentClickedPosition);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) binding.rvSelectedServices.getLayoutManager();
                // Clamps the previous position into the visible range so
                // findViewHolderForAdapterPosition returns a bound holder. For example, a previous
                // position of 1 with rows 3..6 visible becomes 3, so the slide starts from the top
                // visible row.
                if (selectedServicePreviousClickedPosition < linearLayoutManager.findFirstVisibleItemPosition()) {
                    selectedServicePreviousClickedPosition = linearLayoutManager.findFirstVisibleItemPosition();
                }

                if (selectedServicePreviousClickedPosition > linearLayoutManager.findLastVisibleItemPosition()) {
                    selectedServicePreviousClickedPosition = linearLayoutManager.findLastVisibleItemPosition();
                }

                RecyclerView.ViewHolder previousViewHolder = binding.rvSelectedServices.findViewHolderForAdapterPosition(selectedServicePreviousClickedPosition);
                Utils.log(this, "previousViewHolder : " + previousViewHolder);
                // A zero-duration animation jumps the highlight onto the previous row so that the
                // slide below starts from there.
                binding.llMovable
                        .animate()
                        .x(previousViewHolder.itemView.getX())
                        .y(previousViewHolder.itemView.getY())
                        .setDuration(0)
                        .start();

                // Tapping the same row again hides the highlight, since there is nothing to slide.
                binding.llMovable.setVisibility(selectedServicePreviousClickedPosition == selectedServiceCurrentClickedPosition ? View.GONE : View.VISIBLE);
                ((SelectedServicesRvAdapter) binding.rvSelectedServices.getAdapter()).unSelectAllItems();
                // The 200 ms delay lets the unselect redraw before the current row's holder and
                // coordinates are read.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        final RecyclerView.ViewHolder currentViewHolder = binding.rvSelectedServices.findViewHolderForAdapterPosition(selectedServiceCurrentClickedPosition);
                        final View currentItemView = currentViewHolder.itemView;
                        Utils.log(this, "currentItemView.getY() : " + currentItemView.getY());

                        binding
                                .llMovable
                                .animate()
                                .x(currentItemView.getX())
                                .y(currentItemView.getY())
                                .setDuration(1000)
                                .start();

                        Utils.log(this, "currentItemView.getWidth() : " + currentItemView.getWidth());
                        Utils.log(this, "currentItemView.getHeight() : " + currentItemView.getHeight());

                        // Sizes the highlight to match the target row, using the current row's
                        // measured width and height.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                currentItemView.getWidth(),
                                currentItemView.getHeight()
                        );

                        binding.llMovable.setLayoutParams(layoutParams);

                        // Recorded now so the next tap starts its slide from this row.
                        selectedServicePreviousClickedPosition = selectedServiceCurrentClickedPosition;
                        Handler handler = new Handler();
                        // Waits 1000 ms, the same as the slide's duration, so the row is marked
                        // selected and the highlight hidden only after it arrives.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                ((SelectedServicesRvAdapter) binding.rvSelectedServices.getAdapter()).updateSelectionItemUI(localServiceVo);
                                binding.llMovable.setVisibility(View.GONE);
                                HashMap<String, String> mGetServicesProvidersParams = new HashMap<>();
                                // The providers request sends the tapped service's id under
                                // "service_iid".
                                mGetServicesProvidersParams.put("service_iid", localServiceVo.getServiceId());

                                Utils.makeServiceCall(SelectServiceProviderActivity.this, LibGlobals.GET_SERVICE_PROVIDERS, mGetServicesProvidersParams, new ServiceResponseListener() {
                                    @Override
                                    public void onServiceResponse(String response) {
                                        dialog.dismiss();

                                        GetServiceProvidersVo getServiceProvidersVo = Utils.getSpecificVo(response, GetServiceProvidersVo.class);
                                        Utils.log(this, "getServiceProvidersVo : " + getServiceProvidersVo);
                                        // Only status 1 refills the grid; any other result leaves
                                        // the previous stylists showing. The dialog is already
                                        // dismissed in both cases.
                                        if (getServiceProvidersVo != null && getServiceProvidersVo.getStatus() == 1) {
                                            // Only the first provider group's employees are used.
                                            List<Employee> employees = getServiceProvidersVo.getServiceproviders().get(0).getEmployees();
                                            // A blank Employee marked selected is appended after
                                            // the real ones, giving the grid a preselected default
                                            // entry.
                                            Employee any_stylist_employee = new Employee();
                                            any_stylist_employee.setSelected(true);
                                            employees.add(any_stylist_employee);
                                            ((StylistsAdapter) binding.rvStylists.getAdapter()).updateItems(employees);
                                            binding.rvStylists.scheduleLayoutAnimation();
                                        }
                                    }
                                });
                            }
                        }, 1000);
                    }
                }, 200);
            }
        });

        // Stylist grid with four columns.
        binding.rvStylists.setLayoutManager(new GridLayoutManager(this, 4));
        binding.rvStylists.setAdapter(new StylistsAdapter());
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this, R.anim.grid_layout_animation_from_bottom);
        binding.rvStylists.setLayoutAnimation(layoutAnimationController);
        // Runs once for the empty grid; each successful load schedules the animation again.
        binding.rvStylists.scheduleLayoutAnimation();
        ((StylistsAdapter) binding.rvStylists.getAdapter()).setOnItemClickListener(new StylistsAdapter.OnItemClickListener() {
            public RecyclerView.ViewHolder viewHolder;
            @Override
            public void onItemClick(int mCurrentSelectedPosition, Employee employee) {
                final Dialog dialog = Utils.showTransparentDialog(SelectServiceProviderActivity.this);
                Utils.log(this, "selectedServiceCurrentClickedPosition : " + selectedServiceCurrentClickedPosition);
                Utils.log(this, "(binding.rvSelectedServices.getAdapter().getItemCount()-1) : " + (binding.rvSelectedServices.getAdapter().getItemCount() - 1));
                ((SelectedServicesRvAdapter) binding.rvSelectedServices.getAdapter()).getItemAtPosition(selectedServiceCurrentClickedPosition).setSelectedServiceProviderVo(employee);

                // Advances only when the current row is not the last. For example, with 3 services
                // and current position 1, the check 1 < 2 passes and row 2 is tapped; at position
                // 2 the dialog is simply dismissed.
                if (selectedServiceCurrentClickedPosition < (binding.rvSelectedServices.getAdapter().getItemCount() - 1)) {
                    viewHolder = binding.rvSelectedServices.findViewHolderForAdapterPosition(selectedServiceCurrentClickedPosition + 1);

                    if (viewHolder != null) {
                        // performClick on the next row runs the service listener above, which
                        // opens its own dialog and loads that row's stylists.
                        viewHolder.itemView.performClick();
                        dialog.dismiss();
                    } else {
                        // When the next row has no bound holder, scrolls toward the current row
                        // and retries the lookup after 300 ms.
                        binding.rvSelectedServices.smoothScrollToPosition(selectedServiceCurrentClickedPosition);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                viewHolder = binding.rvSelectedServices.findViewHolderForAdapterPosition(selectedServiceCurrentClickedPosition + 1);
                                viewHolder.itemView.performClick();
                                dialog.dismiss();
                            }
                        }, 300);
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });

        // After 200 ms, once the list has laid out, taps the row at
        // selectedServiceCurrentClickedPosition (0 on creation) to start the flow.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                binding.rvSelectedServices.findViewHolderForAdapterPosition(selectedServiceCurrentClickedPosition).itemView.performClick();
            }
        }, 200);
    }

    /**
     * Uses "key1", the key onCreate reads.
     */
    public static void navigate(Context context, ArrayList<LocalServiceVo> localServiceVoArrayList) {
        context.startActivity(new Intent(context, SelectServiceProviderActivity.class).putExtra("key1", localServiceVoArrayList));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The badge shows how many services were passed in, not how many are currently selected.
        setCartCount(localServiceVoArrayList.size());
        return super.onPrepareOptionsMenu(menu);
    }

    public void onNextClick(View view) {
        // Forwards only the services the adapter reports as selected.
        SelectDateTimeActivity.navigate(this, ((SelectedServicesRvAdapter) binding.rvSelectedServices.getAdapter()).getSelectedServices());
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name. The method returns 0 when
     * getIdentifier finds no such resource.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected ArrayList<LocalServiceVo> getSelectedServicesData() {
        return ((SelectedServicesRvAdapter) binding.rvSelectedServices.getAdapter()).getSelectedServices();
    }
}
