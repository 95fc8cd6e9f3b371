/*
 * Shows the picked photo file paths as square tiles, followed by one "add" tile that opens the
 * photo picker, with at most MAX tiles in total. getItemCount adds one slot for the add tile and
 * clamps the total to MAX. getItemViewType marks the slot just past the last path as the add tile.
 * The adapter keeps the caller's list itself, not a copy, so a tap on a tile's delete button
 * removes the path from the caller's list and redraws every row.
 */
package com.galnovik.europcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovik.europcar.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.AndroidLifecycleUtils;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {


    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int MAX=5;
    private LayoutInflater inflater;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private Activity mContext;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View widget, int position);
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Keeps a reference to the given list, so later changes the caller makes to it show up once
     * this adapter is notified.
     */
    public PhotoAdapter(Activity mContext,ArrayList<String> photoPaths) {
        this.photoPaths=photoPaths;
        this.mContext=mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.__picker_item_square_item_layout, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row is bound, so
                    // taps stay correct after rows above are removed.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
        int viewType = getItemViewType(position);
        if (viewType == TYPE_PHOTO) {
            Uri uri = Uri.fromFile(new File(photoPaths.get(position)));
            // Glide loads only when the library's lifecycle check on the tile's context passes;
            // otherwise the tile keeps whatever image it already had.
            boolean canLoadImage = AndroidLifecycleUtils.canLoadImage(holder.ivPhoto.getContext());
            if (canLoadImage) {
                Glide.with(mContext)
                        .load(uri)
                        .thumbnail(0.1f)
                        .into(holder.ivPhoto);
            }
            holder.ivPhoto_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position rather than the bound position,
                    // which goes stale once an earlier row is deleted.
                    photoPaths.remove(holder.getAdapterPosition());
                    PhotoAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPicker.builder().setPhotoCount(MAX)
                            .setGridColumnCount(4)
                            .start(mContext);
                }
            });
            // The add tile has no delete button.
            holder.ivPhoto_del.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 paths this gives 3 + 1 = 4 tiles: three photos and the add tile. With 5 paths it
        // gives 6, clamped to 5, so all five photos show and there is no add tile.
        int count= photoPaths.size() + 1;
        if(count>MAX){
            return MAX;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 paths, position 4 is the add tile. Once the count is clamped to MAX, position MAX
        // is never bound, so every shown position is a photo.
        if (position == photoPaths.size() &&position!=MAX) {
            return TYPE_ADD;
        }
        return TYPE_PHOTO;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {


        private ImageView ivPhoto;
        private ImageView ivPhoto_del;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.img_add);
            ivPhoto_del = (ImageView) itemView.findViewById(R.id.img_del);
        }
    }


}
