package com.talmelin.ledgerbook.moreapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.ledgerbook.R;

import java.util.ArrayList;

/**
 * One grid cell per other app; a tap opens that app's store page (the description holds its package name).
 */
public class MoreRecyclerViewAdapter extends RecyclerView.Adapter<MoreRecyclerViewAdapter.ViewHolder> {
    Context context;
    Activity activity;
    ArrayList<NoteBookBean> list;

    public MoreRecyclerViewAdapter(Context context, Activity activity, ArrayList<NoteBookBean> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.moreapp_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NoteBookBean bean = list.get(position);
        holder.image.setImageResource(bean.getResImage());
        holder.title.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured on each bind, so a recycled holder opens the app it now
                // shows, not the one it showed before.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bean.getDescription())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.moreapp_image);
            title = view.findViewById(R.id.moreapp_title);
        }
    }
}
