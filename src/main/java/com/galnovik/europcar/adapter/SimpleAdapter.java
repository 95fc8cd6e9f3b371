/*
 * Binds rows of a layout holding a name label and a round image to a list of maps, and reports row
 * taps to an optional listener. Each holder looks up its two views once. Binding only attaches the
 * tap handler and puts no map data on screen. getItemCount reports zero whatever the list holds,
 * so RecyclerView asks for no rows.
 */
package com.galnovik.europcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.bttenlibrary.view.RoundImageView;
import com.galnovik.europcar.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleHolder>{

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<HashMap<String, Object>> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View widget, int position);
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Stores the list by reference. The inflater field is not assigned here.
     */
    public SimpleAdapter(Context mContext, ArrayList<HashMap<String, Object>> list) {
        this.mContext = mContext;
        this.list=list;
    }


    @Override
    public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.moren_tubiao, parent, false);
        SimpleHolder holder = new SimpleHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final SimpleHolder holder, int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置了回调时才通知点击
                if (mOnItemClickListener != null) {
                    // The layout position is read at tap time. The listener is also checked at tap
                    // time, so a listener set after binding still receives taps.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always zero, independent of the list's size, so onCreateViewHolder and onBindViewHolder
        // are not called.
        return 0;
    }

    /**
     * Not static, so each holder carries a reference to its adapter.
     */
    public class SimpleHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private RoundImageView img_person;

        public SimpleHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_person = (RoundImageView) itemView.findViewById(R.id.img_person);
        }
    }
}
