/*
 * Shows a list of IUV records in a RecyclerView, one item_second_iuv row per record with its id,
 * start time, end time and a background picked by review state. setDatas copies the records into
 * the adapter's own list. RecyclerView then calls onCreateViewHolder to inflate rows and
 * onBindViewHolder to fill them by position. A row click goes, with that row's current adapter
 * position, to the listener set through setOnItemClickListener, which can read the record back
 * through getItem.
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
import com.mivomex.app.mcvstc.bean.IUV;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class IUVAdapter extends RecyclerView.Adapter<IUVAdapter.VH> {

    /**
     * The adapter owns this list and setDatas refills it; getItemCount, onBindViewHolder and
     * getItem all read it, so they agree on order and size.
     */
    private List<IUV> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public IUVAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_second_iuv, parent, false);
        final VH holder = new VH(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it is still right after
                // items shift. It can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed, and that value reaches the listener unchanged.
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
        IUV iuv = mItems.get(position);
        // Building the names from the position keeps them distinct per row: row 2 gets "2_iuvID",
        // "2_iuvStart" and "2_iuvEnd".
        ViewCompat.setTransitionName(holder.orderID, String.valueOf(position) + "_iuvID");
        ViewCompat.setTransitionName(holder.orderStart, String.valueOf(position) + "_iuvStart");
        ViewCompat.setTransitionName(holder.orderEnd, String.valueOf(position) + "_iuvEnd");
        // Appending "" passes a String, so setText shows the id as text instead of taking the int
        // overload that looks up a string resource.
        holder.orderID.setText(iuv.getId() + "");
        holder.orderStart.setText(iuv.getStartTime());
        holder.orderEnd.setText(iuv.getEndTime());

        String orderState = iuv.getState();
        // Only these three exact state strings set a background. Any other value sets none, so the
        // row keeps the background from its layout or its last bind. A null state throws.
        if (orderState.equals("待审核")) {
            holder.layoutBg.setBackgroundResource(R.drawable.waiting);
        } else if (orderState.equals("审核未通过")) {
            holder.layoutBg.setBackgroundResource(R.drawable.unapprove);
        } else if (orderState.equals("审核通过")) {
            holder.layoutBg.setBackgroundResource(R.drawable.approve);
        }
    }

    /**
     * This only replaces the contents and does not notify the RecyclerView, so the caller must
     * call a notify method afterwards. A null list throws.
     */
    public void setDatas(List<IUV> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public IUV getItem(int position) {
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

        public VH(View itemView) {
            super(itemView);
            orderID = (TextView) itemView.findViewById(R.id.me_order_id);
            orderStart = (TextView) itemView.findViewById(R.id.me_order_start);
            orderEnd = (TextView) itemView.findViewById(R.id.me_order_end);
            layoutBg = (LinearLayout) itemView.findViewById(R.id.me_order_bg);
        }
    }
}
