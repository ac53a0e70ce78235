/*
 * Shows a list of image path strings in a RecyclerView and attaches itself to the view passed to
 * the constructor. A path equal to "+" is drawn as the add tile with no delete button, and its
 * taps go to onAdd; any other path loads through ImageLoader with a placeholder. Delete taps
 * report a position to onRemove. The caller changes its own list and passes it back through
 * setData, which calls onClear once the list is empty.
 */
package com.obletia.healthonline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obletia.healthonline.R;
import com.obletia.healthonline.util.image.ImageLoader;

import java.util.List;

/**
 * 横向图片列表：每张图带删除按钮，路径为 "+" 的一项是添加按钮
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.Holder> {

    private final Context context;
    private final OnImageRemoveListener listener;
    private List<String> data;

    /**
     * The list is kept by reference, so the caller must call setData or a notify method after
     * changing it.
     */
    public ImageListAdapter(Context context, List<String> data, RecyclerView recyclerView, OnImageRemoveListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        recyclerView.setAdapter(this);
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
        if (data.isEmpty()) {
            listener.onClear();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = data.get(position);
        // TextUtils.equals accepts null, so a null path is treated as an ordinary image.
        boolean add = TextUtils.equals("+", path);
        holder.delete.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            holder.image.setImageResource(R.mipmap.icon_add_image);
            holder.image.setOnClickListener(v -> listener.onAdd());
        } else {
            ImageLoader.loadWithPlaceholder(context, path, R.mipmap.zw_xt, holder.image);
            // Holders are recycled, so without this reset a holder that once showed the add tile
            // would keep calling onAdd.
            holder.image.setOnClickListener(null);
        }
        // The position is read at click time, so it stays correct after items shift; it is
        // RecyclerView.NO_POSITION (-1) if the item was already removed.
        holder.delete.setOnClickListener(v -> listener.onRemove(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_image);
            delete = itemView.findViewById(R.id.iv_item_image_delete);
        }
    }

    /**
     * 删除某张图片；点击添加按钮；图片被删光
     */
    public interface OnImageRemoveListener {
        void onRemove(int position);

        default void onAdd() {
        }

        default void onClear() {
        }
    }
}
