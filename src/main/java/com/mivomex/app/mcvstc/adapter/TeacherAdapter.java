/*
 * Shows teachers in a RecyclerView, one item_first_teacher row each, with a photo loaded from a
 * URL through the Universal Image Loader singleton and a text line from getTitle. setDatas copies
 * the teachers into the adapter's list. RecyclerView inflates rows in onCreateViewHolder and fills
 * them by position in onBindViewHolder. Clicks pass the row's current position to the listener
 * from setOnItemClickListener, and getItem returns the matching teacher.
 */
package com.mivomex.app.mcvstc.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mivomex.app.mcvstc.R;
import com.mivomex.app.mcvstc.bean.Teacher;
import com.mivomex.app.mcvstc.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.VH> {

    private List<Teacher> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * This context is kept so onBindViewHolder can build the image loader's default configuration.
     */
    private Context mContext;
    private OnItemClickListener mClickListener;

    public TeacherAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_first_teacher, parent, false);
        final VH holder = new VH(v);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time, so it follows list changes. It may be
                // NO_POSITION (-1) while the row is being removed.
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
        Teacher teacher = mItems.get(position);
        // Position-based names such as "2_tea_image" and "2_tea_name" keep each row's names
        // distinct.
        ViewCompat.setTransitionName(holder.image, String.valueOf(position) + "_tea_image");
        ViewCompat.setTransitionName(holder.name, String.valueOf(position) + "_tea_name");
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader has to be initialised before displayImage can be used. Here init runs on each
        // bind, with a default configuration built from mContext.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // The photo is fetched by URL and set on this row's ImageView when it is ready, so the
        // bind returns before the image appears.
        imageLoader.displayImage(teacher.getPhotoUrl(), holder.image);
        // The name view shows whatever getTitle returns.
        holder.name.setText(teacher.getTitle());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * This only replaces the contents, so the caller must notify the RecyclerView afterwards. A
     * null list throws.
     */
    public void setDatas(List<Teacher> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    public Teacher getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public class VH extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public VH(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.teacher_image);
            name = (TextView) itemView.findViewById(R.id.teacher_name);
        }
    }
}
