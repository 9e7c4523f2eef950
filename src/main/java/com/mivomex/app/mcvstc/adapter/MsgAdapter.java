/*
 * Shows messages in a RecyclerView, one item_fourth_me_msg row each, with an icon and colour that
 * reflect read state, the message text, the month and day, and the year. setDatas copies the
 * messages into the adapter's list. RecyclerView inflates rows in onCreateViewHolder and fills
 * them by position in onBindViewHolder. A click hands the row's current position to the listener
 * from setOnItemClickListener, which can read the message through getItem.
 */
package com.mivomex.app.mcvstc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.bean.Msg;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.VH> {

    private List<Msg> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public MsgAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = mInflater.inflate(R.layout.item_fourth_me_msg, parent, false);
        final VH holder = new VH(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so it stays correct after list
                // changes. It may be NO_POSITION (-1) during a removal and is passed on unchanged.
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
        Msg msg = mItems.get(position);
        // Position-based names such as "1_msgContent" and "1_msgTime" keep each row's names
        // distinct.
        ViewCompat.setTransitionName(holder.msgContent, String.valueOf(position) + "_msgContent");
        ViewCompat.setTransitionName(holder.msgTime, String.valueOf(position) + "_msgTime");
        // Any state other than exactly "已读" gets the first colour and the message icon, and only
        // that string gets the second colour and message_readed. Both branches set colour and
        // icon, so a reused row never keeps the other look. A null state throws.
        if (!msg.getState().equals("已读")){
            holder.msgImg.setBackgroundColor(Color.parseColor("#e28686"));
            holder.msgImg.setImageResource(R.drawable.message);
        } else {
            holder.msgImg.setBackgroundColor(Color.parseColor("#4ecea8"));
            holder.msgImg.setImageResource(R.drawable.message_readed);
        }
        holder.msgContent.setText(msg.getMsgContent());
        // The part before the first space is split on "-". A time of the form yyyy-MM-dd HH:mm
        // puts yyyy in msgYear and "MM-dd" in msgTime. A date part with fewer than three pieces
        // throws ArrayIndexOutOfBoundsException, and a null time throws.
        String date[] = msg.getUpdateTime().split(" ")[0].split("-");
        holder.msgTime.setText(date[1] + "-" + date[2]);
        holder.msgYear.setText(date[0]);
    }

    /**
     * Callers must notify the RecyclerView after this call, because it only swaps the list
     * contents. A null list throws.
     */
    public void setDatas(List<Msg> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * This reads the same list that binding uses, so a clicked position maps to the message shown
     * in that row. An index out of range, including -1, throws.
     */
    public Msg getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public class VH extends RecyclerView.ViewHolder {
        ImageView msgImg;
        TextView msgContent;
        TextView msgTime;
        TextView msgYear;

        public VH(View itemView) {
            super(itemView);
            msgImg = (ImageView) itemView.findViewById(R.id.me_msg_img);
            msgContent = (TextView) itemView.findViewById(R.id.msg_content);
            msgTime = (TextView) itemView.findViewById(R.id.msg_update_time);
            msgYear = (TextView) itemView.findViewById(R.id.msg_update_year);
        }
    }
}
