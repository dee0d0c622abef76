/*
 * Connects the four footer views to ServicesFooter's handlers and undoes that on unbind. The
 * constructor looks up each view by id in the source, keeps a reference and sets a debouncing
 * click listener that calls the matching method; unbind clears all four listeners and references.
 * It can be unbound only once.
 */
package com.fenvarix.wacclientlib.customviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvarix.wacclientlib.R;

public class ServicesFooter_ViewBinding implements Unbinder {
    private ServicesFooter target;

    private View homeView;

    private View contactUsView;

    private View mapView;

    private View callUsView;

    public ServicesFooter_ViewBinding(ServicesFooter target) {
        // The footer is its own root view, so it serves as both target and source.
        this(target, target);
    }

    public ServicesFooter_ViewBinding(final ServicesFooter target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the method, when the id is not in the layout, so all
        // four ids must exist in services_footer.
        view = Utils.findRequiredView(source, R.id.iv_home, "method 'home'");
        homeView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap runs home
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.home();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_contact_us, "method 'contactUs'");
        contactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.contactUs();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_map, "method 'map'");
        mapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.map();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_call_us, "method 'callUs'");
        callUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.callUs();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws IllegalStateException because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners drops the child views' references back to the footer.
        homeView.setOnClickListener(null);
        homeView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
        mapView.setOnClickListener(null);
        mapView = null;
        callUsView.setOnClickListener(null);
        callUsView = null;
    }
}
