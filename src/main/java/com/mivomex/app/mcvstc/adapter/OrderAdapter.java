/*
 * Binds Order entries to rows from item_second_order, each an image plus a title. The adapter
 * keeps its own list, which only setDatas refills. It hands each click to one optional listener
 * with the holder's adapter position, which the caller can turn back into an Order through
 * getItem.
 */
package com.mivomex.app.mcvstc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.bean.item.Order;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the booking entries as an image with an optional title over it.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.VH> {

    private List<Order> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public OrderAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_second_order, parent, false);
        final VH holder = new VH(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at click time, so it matches the row's current item; it is NO_POSITION
                // (-1) while the row is being removed, and getItem would then throw.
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
        Order order = mItems.get(position);
        holder.image.setImageResource(order.getImg());
        // A null or empty title leaves the text view blank, so the image shows alone.
        holder.title.setText(order.getTitle());
    }

    /**
     * Replaces the contents with a copy of items and refreshes the list.
     */
    public void setDatas(List<Order> items) {
        // Clearing first means an empty list empties the screen; a null list throws from addAll
        // after the old items are already gone.
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Order getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public class VH extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public VH(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.order_image);
            title = (TextView) itemView.findViewById(R.id.order_title);
        }
    }
}
