/*
 * Binds a private list of Article items to RecyclerView rows inflated from item_first_article.
 * Callers fill the list through setDatas, which redraws every row. They read an entry back with
 * getItem, using the position the click listener reports. Each row's click handler is attached
 * once, when its holder is created, and looks up the position at click time, so a recycled row
 * reports the item it currently shows.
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
import com.mivomex.app.mcvstc.bean.item.Article;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the home articles as an image, a title and a short profile.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.VH> {

    private List<Article> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public ArticleAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_first_article, parent, false);
        final VH holder = new VH(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when clicked, not when bound, so the position follows later inserts and
                // removals; RecyclerView returns NO_POSITION (-1) if the row is being removed or
                // the data changed before the next layout.
                int position = holder.getAdapterPosition();
                // With no listener set, clicks are simply ignored.
                if (mClickListener != null) {
                    mClickListener.onItemClick(position, v, holder);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Article article = mItems.get(position);
        // img is a drawable resource id, not a URL or a file.
        holder.image.setImageResource(article.getImg());
        holder.title.setText(article.getTitle());
        holder.profile.setText(article.getProfile());
    }

    /**
     * Replaces the contents with a copy of items and refreshes the list.
     */
    public void setDatas(List<Article> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * position must lie in 0..getItemCount()-1, otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public Article getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public class VH extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView profile;

        public VH(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.article_image);
            title = (TextView) itemView.findViewById(R.id.article_title);
            profile = (TextView) itemView.findViewById(R.id.article_profile);
        }
    }
}
