/*
 * Shows lab query results in a RecyclerView, one item_second_lab_query row each, with course name,
 * room name, week and weekday, and lesson numbers. setDatas copies the results into the adapter's
 * list. RecyclerView inflates rows in onCreateViewHolder and fills them by position in
 * onBindViewHolder. Clicks go, with the row's current position, to the listener set through
 * setOnItemClickListener, and getItem returns the matching result.
 */
package com.mivomex.app.mcvstc.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.bean.LabQuery;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LabQueryAdapter extends RecyclerView.Adapter<LabQueryAdapter.VH> {

    /**
     * Binding, counting and getItem all read this list, and setDatas alone replaces it.
     */
    private List<LabQuery> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public LabQueryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_second_lab_query, parent, false);
        final VH holder = new VH(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time and can be NO_POSITION (-1) while the row is
                // being removed; the listener gets it unchanged.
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
        LabQuery labQuery = mItems.get(position);
        // Each of the four views gets a name built from the position, for example "4_labname" and
        // "4_labroom" for row 4, so the names differ between rows.
        ViewCompat.setTransitionName(holder.orderLabName, String.valueOf(position) + "_labname");
        ViewCompat.setTransitionName(holder.orderTime, String.valueOf(position) + "_labtime");
        ViewCompat.setTransitionName(holder.orderArea, String.valueOf(position) + "_labarea");
        ViewCompat.setTransitionName(holder.orderLabRoom, String.valueOf(position) + "_labroom");
        // The view named orderLabName shows the course name, and orderLabRoom shows the room name.
        holder.orderLabName.setText(labQuery.getCourseName());
        holder.orderLabRoom.setText(labQuery.getLabRoomName());
        // Week 5 and weekday 3 display as "第5周，周3".
        holder.orderTime.setText("第" + labQuery.getWeekNumber() + "周，周" + labQuery.getWeekDay());
        // The lesson string is shown whole, so "3,4" becomes "第3,4节课", and a null value shows as
        // "第null节课".
        holder.orderArea.setText("第" + labQuery.getLessonNumber() + "节课");
    }

    /**
     * The contents are replaced but the RecyclerView is not notified, so the caller must notify it
     * afterwards. A null list throws.
     */
    public void setDatas(List<LabQuery> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * An index outside 0 to getItemCount()-1, including -1, throws IndexOutOfBoundsException.
     */
    public LabQuery getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView orderLabName;
        TextView orderLabRoom;
        TextView orderArea;
        TextView orderTime;

        public VH(View itemView) {
            super(itemView);
            orderLabName = (TextView) itemView.findViewById(R.id.me_order_labname);
            orderLabRoom = (TextView) itemView.findViewById(R.id.me_order_labroom);
            orderArea = (TextView) itemView.findViewById(R.id.me_order_area);
            orderTime = (TextView) itemView.findViewById(R.id.me_order_time);
        }
    }
}
