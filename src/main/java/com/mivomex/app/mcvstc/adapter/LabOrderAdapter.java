/*
 * Shows lab bookings in a RecyclerView, one item_second_lab_order row each, with the room name,
 * week and weekday, lesson numbers and a background picked by review state. setDatas copies the
 * bookings into the adapter's list. RecyclerView inflates rows in onCreateViewHolder and fills
 * them by position in onBindViewHolder. A click goes, with the row's current position, to the
 * listener set by setOnItemClickListener, which can fetch the booking through getItem.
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
import com.mivomex.app.mcvstc.bean.LabOrder;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LabOrderAdapter extends RecyclerView.Adapter<LabOrderAdapter.VH> {

    /**
     * This is the single source for getItemCount, binding and getItem, and only setDatas replaces
     * its contents.
     */
    private List<LabOrder> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public LabOrderAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_second_lab_order, parent, false);
        final VH holder = new VH(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so it follows later inserts and
                // removals. During a removal it can be NO_POSITION (-1), which is passed on as is,
                // and getItem(-1) would throw.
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
        LabOrder labOrder = mItems.get(position);
        // Names carry the row position, so row 0 gets "0_orderID", "0_orderTime" and
        // "0_orderArea", and no two rows share a name.
        ViewCompat.setTransitionName(holder.orderID, String.valueOf(position) + "_orderID");
        ViewCompat.setTransitionName(holder.orderTime, String.valueOf(position) + "_orderTime");
        ViewCompat.setTransitionName(holder.orderArea, String.valueOf(position) + "_orderArea");
        // Concatenating "" makes a null room name show as the text "null" instead of passing null
        // to setText.
        holder.orderID.setText(labOrder.getLabRoomName() + "");
        // Week number 5 and weekday 3 give "第5周，周3"; both values are inserted exactly as the
        // getters return them.
        holder.orderTime.setText("第" + labOrder.getWeekNumber() + "周，周" + labOrder.getWeekDay());
        // A null lesson string throws here. split drops trailing empty entries. Example: "a,3,4"
        // joins to "3,4" and shows "第3,4节课". With only one entry, lessonText stays empty and the
        // text becomes "第节课".
        String[] lessons = labOrder.getLessonNumber().split(",");
        String lessonText = "";
        // join the lesson numbers back together, skipping the first entry
        for (int i = 1;i < lessons.length;i++){
            // Only the last kept entry is added without a comma after it, so the text never ends
            // in a comma.
            if (i == lessons.length - 1){
                lessonText += lessons[i];
            }else {
                lessonText = lessonText + lessons[i] + ",";
            }
        }
        holder.orderArea.setText("第" + lessonText + "节课");
        String orderState = labOrder.getState();
        // Only these three exact states choose a background. Other values leave the row with its
        // layout's or previous bind's background, and a null state throws.
        if (orderState.equals("待审核")) {
            holder.layoutBg.setBackgroundResource(R.drawable.waiting);
        } else if (orderState.equals("审核未通过")) {
            holder.layoutBg.setBackgroundResource(R.drawable.unapprove);
        } else if (orderState.equals("审核通过")) {
            holder.layoutBg.setBackgroundResource(R.drawable.approve);
        }
    }

    /**
     * The RecyclerView is not notified here, so callers must notify it after refilling. A null
     * list throws.
     */
    public void setDatas(List<LabOrder> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public LabOrder getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView orderState;
        TextView orderID;
        TextView orderTime;
        TextView orderArea;
        LinearLayout layoutBg;

        /**
         * Views are looked up once per holder so binding only sets values. An id missing from the
         * layout leaves its field null, and the next bind then throws.
         */
        public VH(View itemView) {
            super(itemView);
            orderID = (TextView) itemView.findViewById(R.id.me_order_id);
            orderTime = (TextView) itemView.findViewById(R.id.me_order_time);
            orderArea = (TextView) itemView.findViewById(R.id.me_order_area);
            layoutBg = (LinearLayout) itemView.findViewById(R.id.me_order_bg);
        }
    }
}
