/*
 * Shows notices in a RecyclerView, one item_third_home row each, with the title, abstract, year
 * and month-day of creation. setDatas copies the notices into the adapter's list. RecyclerView
 * inflates rows in onCreateViewHolder and fills them by position in onBindViewHolder. A row click
 * goes, with the current position, to the listener from setOnItemClickListener, which can read the
 * notice through getItem.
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
import com.mivomex.app.mcvstc.bean.Notice;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.VH> {

    private List<Notice> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public NoticeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = mInflater.inflate(R.layout.item_third_home, parent, false);
        final VH holder = new VH(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time, so it reflects later list changes. It can
                // be NO_POSITION (-1) while the row is being removed.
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
        Notice notice = mItems.get(position);
        // Names are built from the position: row 0 gets "0_day", "0_year" and "0_title".
        ViewCompat.setTransitionName(holder.day, String.valueOf(position) + "_day");
        ViewCompat.setTransitionName(holder.year, String.valueOf(position) + "_year");
        ViewCompat.setTransitionName(holder.title, String.valueOf(position) + "_title");
        // The abstract view's transition name uses the "_author" suffix, so any screen that
        // matches it has to use that same suffix.
        ViewCompat.setTransitionName(holder.abstracts, String.valueOf(position) + "_author");
        holder.title.setText(notice.getTitle());
        holder.abstracts.setText(notice.getAbstract());
        // Only the text before the first space is used, split on "-": yyyy-MM-dd HH:mm gives yyyy
        // for the year and "MM-dd" for the day. Fewer than three dash-separated parts throws
        // ArrayIndexOutOfBoundsException, and a null time throws.
        String date[] = notice.getCreateTime().split(" ")[0].split("-");
        holder.year.setText(date[0]);
        holder.day.setText(date[1] + "-" + date[2]);
    }

    /**
     * This replaces the contents without notifying the RecyclerView, so the caller must notify it.
     * A null list throws.
     */
    public void setDatas(List<Notice> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * An index out of range, including -1, throws IndexOutOfBoundsException.
     */
    public Notice getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView day;
        TextView year;
        TextView title;
        TextView abstracts;

        public VH(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.notice_day);
            year = (TextView) itemView.findViewById(R.id.notice_year);
            title = (TextView) itemView.findViewById(R.id.notice_title);
            abstracts = (TextView) itemView.findViewById(R.id.notice_abstract);
        }
    }
}
