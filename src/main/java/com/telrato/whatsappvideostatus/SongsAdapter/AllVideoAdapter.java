/*
 * Binds each Model of a list to an inflated grid cell, with the title as text and the thumbnail
 * fetched by Picasso. The adapter keeps the list it is given, not a copy. Changes its owner makes
 * to that list show only once the RecyclerView is notified or given a new adapter.
 */
package com.telrato.whatsappvideostatus.SongsAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telrato.whatsappvideostatus.R;
import com.telrato.whatsappvideostatus.SongsModel.Model;

import java.util.ArrayList;

/**
 * The grid of one category: each cell shows the video's thumbnail and its title.
 */
public class AllVideoAdapter extends RecyclerView.Adapter<AllVideoAdapter.MyViewHolder> {
    /**
     * Used only for Picasso; the cells are inflated from the parent's context.
     */
    private Context mContext;
    private ArrayList<Model> arrayList;

    public AllVideoAdapter(Context mContext, ArrayList<Model> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_video_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Model model = arrayList.get(position);
        holder.txt_video_title.setText(model.getVideo_title());
        // Picasso puts the placeholder in a recycled cell before the new image arrives, so an old
        // thumbnail never shows under a new title; the tests wait for these loads through
        // Screens.thumbnailsLoaded.
        Picasso.with(mContext).load(model.getImage_url()).placeholder(R.drawable.thumb_placeholder).into(holder.img_thumbnail);
    }

    @Override
    public int getItemCount() {
        // An empty list gives an empty grid.
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumbnail;
        TextView txt_video_title;

        public MyViewHolder(View view) {
            super(view);
            img_thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            txt_video_title = (TextView) view.findViewById(R.id.txt_video_title);
        }
    }
}
