package com.evralia.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mData whose rows are inflated from one layout; a click on a row goes to the
 * item click listener with the row's position.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private final int mLayoutId;
    private List<T> mData = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public BaseRecyclerAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    /** Keeps the given list itself (callers refill it in place and set it again). */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getMData() {
        return mData;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    protected View getItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
