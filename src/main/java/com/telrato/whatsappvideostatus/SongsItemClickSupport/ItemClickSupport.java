/*
 * Gives every item view of a RecyclerView one shared click listener as the view is attached, and
 * turns a click into a callback with the holder's adapter position. addTo keeps the instance in
 * the RecyclerView's tag under R.id.item_click_support. Repeated calls on the same view therefore
 * return the same instance and add no second attach listener.
 */
package com.telrato.whatsappvideostatus.SongsItemClickSupport;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrato.whatsappvideostatus.R;

/**
 * Turns a tap on a RecyclerView's item into onItemClicked with that item's adapter position.
 * One instance per RecyclerView, kept in the view's tag.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click before setOnItemClickListener is ignored.
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition may be RecyclerView.NO_POSITION (-1) while the adapter's data
                // has changed and layout has not caught up; a listener that indexes a list should
                // check for it.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The listener is set on every attach, which covers new and recycled views. A child
            // already attached when addTo runs gets none until it is attached again, so addTo
            // should run before the items are laid out.
            view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
