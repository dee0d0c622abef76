// Stand-in for loopeer CardStackView (com.loopeer.library:cardstack, not served by any registry): small working replacement, a vertical list of cards where a clicked card expands.
package com.loopeer.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Cards made by a StackAdapter, one under the other; one card at a time is expanded (selected). */
public class CardStackView extends LinearLayout {

    public static final int ANIMATION_STATE_START = 0;
    public static final int ANIMATION_STATE_END = 1;

    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    private StackAdapter<?> mAdapter;
    private final List<ViewHolder> mViewHolders = new ArrayList<>();
    private int mSelectPosition = -1;
    private ItemExpendListener mItemExpendListener;

    public CardStackView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(StackAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.setStackView(this);
        refresh();
    }

    public void setItemExpendListener(ItemExpendListener listener) {
        mItemExpendListener = listener;
    }

    /** Rebuilds the cards from the adapter's data, all collapsed. */
    void refresh() {
        removeAllViews();
        mViewHolders.clear();
        mSelectPosition = -1;
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            final ViewHolder holder = mAdapter.createView(this, mAdapter.getItemViewType(position));
            holder.position = position;
            mAdapter.bindViewHolder(holder, position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(holder);
                }
            });
            holder.onItemExpand(false);
            mViewHolders.add(holder);
            addView(holder.itemView);
        }
    }

    /** A click on a card: expands it, or collapses it when it is the expanded one. */
    public void performItemClick(ViewHolder holder) {
        select(holder.position == mSelectPosition ? -1 : holder.position);
    }

    /** Expands the card after the expanded one. */
    public void next() {
        if (mSelectPosition != -1 && mSelectPosition < mViewHolders.size() - 1) {
            select(mSelectPosition + 1);
        }
    }

    /** Expands the card before the expanded one. */
    public void pre() {
        if (mSelectPosition > 0) {
            select(mSelectPosition - 1);
        }
    }

    private void select(int position) {
        if (mSelectPosition != -1) {
            changeExpand(mViewHolders.get(mSelectPosition), false);
        }
        mSelectPosition = position;
        if (position != -1) {
            changeExpand(mViewHolders.get(position), true);
        }
        if (mItemExpendListener != null) {
            mItemExpendListener.onItemExpend(position != -1);
        }
    }

    private static void changeExpand(ViewHolder holder, boolean expand) {
        holder.onAnimationStateChange(ANIMATION_STATE_START, expand);
        holder.onItemExpand(expand);
        holder.onAnimationStateChange(ANIMATION_STATE_END, expand);
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View view) {
            itemView = view;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public abstract void onItemExpand(boolean b);

        protected void onAnimationStateChange(int state, boolean willBeSelect) {
        }
    }
}
