/*
 * Lists Employee records in a RecyclerView through a generic data binding. Each row gets its
 * employee variable set and, if one is registered, the click listener. The adapter itself installs
 * no click handler on the views.
 */
package com.fenvarix.wacclientlib.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.wacclientlib.BR;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.databinding.ServiceProvidersItemBinding;
import com.fenvarix.wacclientlib.pojos.Employee;

import java.util.ArrayList;
import java.util.List;

public class ServiceProvidersRvAdapter extends RecyclerView.Adapter<ServiceProvidersRvAdapter.MyViewHolder> {

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding viewDataBinding;

        public ViewDataBinding getViewDataBinding() {
            return viewDataBinding;
        }


        public MyViewHolder(View view) {
            super(view);
            // DataBindingUtil.bind attaches the binding generated for service_providers_item to
            // the inflated view. That is why onBindViewHolder can cast it to
            // ServiceProvidersItemBinding.
            viewDataBinding = DataBindingUtil.bind(view);
        }
    }

    private OnItemClickListener onItemClickListener;
    private ArrayList<Employee> employees;

    public ServiceProvidersRvAdapter() {
        this.employees = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_providers_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Copies the given Employee list into the adapter's own list and redraws every row.
     */
    public void updateItems(List<Employee> servicetypeList) {
        this.employees.clear();
        this.employees.addAll(servicetypeList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.getViewDataBinding().setVariable(BR.employee, employees.get(position));
        // executePendingBindings applies the new employee at once, so a recycled row does not
        // briefly show the previous one.
        holder.getViewDataBinding().executePendingBindings();
        // The listener is pushed into each binding at bind time. A listener set after rows are
        // bound reaches them only once they are bound again.
        if (onItemClickListener != null) {
            ((ServiceProvidersItemBinding) holder.getViewDataBinding()).setItemClickListener(onItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Employee employee);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
