/*
 * Shows RanPlan records in a RecyclerView, reusing the item_second_iuv row layout and its view
 * ids, with id, start time, end time and a background picked by the value of getEnable. setDatas
 * copies the records into the adapter's list. RecyclerView inflates rows in onCreateViewHolder and
 * fills them by position in onBindViewHolder. Row clicks reach the listener from
 * setOnItemClickListener with the current position, and getItem returns the matching record.
 */
package com.mivomex.app.mcvstc.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.bean.RanPlan;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RanPlanAdapter extends RecyclerView.Adapter<RanPlanAdapter.VH> {

    /**
     * Binding, counting and getItem all read this one list, and only setDatas replaces it.
     */
    private List<RanPlan> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public RanPlanAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        // This inflates the same layout as IUVAdapter, so the holder below looks up the same view
        // ids.
        View v = mInflater.inflate(R.layout.item_second_iuv, parent, false);
        final VH holder = new VH(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and can be NO_POSITION (-1) during a removal;
                // the listener receives it unchanged.
                int position = holder.getAdapterPosition();
                if (mClickListener != null) {
                    mClickListener.onItemClick(position, v, holder);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        RanPlan ranPlan = mItems.get(position);
        // The "_ran" suffixes keep these names apart from IUVAdapter's "_iuv" names even though
        // the row layout is shared. Row 1, for example, gets "1_ranID".
        ViewCompat.setTransitionName(holder.orderID, String.valueOf(position) + "_ranID");
        ViewCompat.setTransitionName(holder.orderStart, String.valueOf(position) + "_ranStart");
        ViewCompat.setTransitionName(holder.orderEnd, String.valueOf(position) + "_ranEnd");
        // Appending "" passes a String, so setText treats the id as text and not as a resource id.
        holder.orderID.setText(ranPlan.getID() + "");
        holder.orderStart.setText(ranPlan.getStartTime());
        holder.orderEnd.setText(ranPlan.getEndTime());

        // Whatever getEnable returns is compared with the three review-state strings. Only an
        // exact match sets a background; other values set none and keep the previous one. A null
        // value throws.
        String orderState = ranPlan.getEnable();
        if (orderState.equals("待审核")) {
            holder.layoutBg.setBackgroundResource(R.drawable.waiting);
        } else if (orderState.equals("审核未通过")) {
            holder.layoutBg.setBackgroundResource(R.drawable.unapprove);
        } else if (orderState.equals("审核通过")) {
            holder.layoutBg.setBackgroundResource(R.drawable.approve);
        }
    }

    /**
     * The RecyclerView is not notified here, so a notify call must follow. A null list throws.
     */
    public void setDatas(List<RanPlan> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public RanPlan getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView orderState;
        TextView orderID;
        TextView orderStart;
        TextView orderEnd;
        LinearLayout layoutBg;

        /**
         * The ids are the ones used by IUVAdapter's holder, because both inflate item_second_iuv.
         */
        public VH(View itemView) {
            super(itemView);
            orderID = (TextView) itemView.findViewById(R.id.me_order_id);
            orderStart = (TextView) itemView.findViewById(R.id.me_order_start);
            orderEnd = (TextView) itemView.findViewById(R.id.me_order_end);
            layoutBg = (LinearLayout) itemView.findViewById(R.id.me_order_bg);
        }
    }
}
