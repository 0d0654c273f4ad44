package com.evralia.sdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evralia.sdk.R;

/** Quality rows: a label each, with the checked row highlighted and ticked. */
public class QualityAdapter extends BaseRecyclerAdapter<String, QualityAdapter.QualityViewHolder> {

    private int mCheckedIndex;

    public QualityAdapter(int layoutId) {
        super(layoutId);
    }

    public void setCheckedIndex(int checkedIndex) {
        mCheckedIndex = checkedIndex;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QualityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QualityViewHolder(getItemView(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull QualityViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        boolean checked = position == mCheckedIndex;
        holder.mText.setText(getMData().get(position));
        holder.itemView.setSelected(checked);
        holder.mCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    public static final class QualityViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private final TextView mText;
        private final View mCheck;

        public QualityViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text);
            mCheck = itemView.findViewById(R.id.check);
        }
    }
}
