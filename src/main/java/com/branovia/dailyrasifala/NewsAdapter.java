/*
 * Binds a list of post maps to RecyclerView rows. Each row shows the map's "title" text and loads
 * the image at its "metaValue" address with Picasso, using the news drawable both while loading
 * and when loading fails. Tapping a row opens ActivityDetail with the postId, title and metaValue
 * extras. The adapter reads whatever list it currently holds, and setItems swaps that list and
 * redraws every row.
 */
package com.branovia.dailyrasifala;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovia.branovia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declared with the raw Adapter type, so onCreateViewHolder and onBindViewHolder forward to the
 * typed buildViewHolder and bindItem, casting the holder.
 */
public class NewsAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<HashMap<String, String>> items;

    public NewsAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds the row's title, image and tappable container so bindItem need not look them up again
     * on each bind.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardView;
        ImageView imageView;
        TextView titleView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.news_title);
            this.imageView =  itemView.findViewById(R.id.img);
            this.cardView =  itemView.findViewById(R.id.card_view);
        }
    }

    public NewsViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.activity_custom, parent, false));
    }

    public void bindItem(final NewsViewHolder holder, final int position) {
        holder.titleView.setText( this.items.get(position).get("title"));
        String imageUrl = this.items.get(position).get("metaValue");
        Picasso.with(this.context).load(imageUrl).placeholder(R.drawable.news).error(R.drawable.news).into(holder.imageView);
        // The click handler reads items at click time with the position captured at bind, so it
        // uses whichever list setItems last installed.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String postId = items.get(position).get("postId");
                String title = items.get(position).get("title");
                String metaValue = items.get(position).get("metaValue");
                Intent intent = new Intent(context, ActivityDetail.class);
                // NEW_TASK is needed because the context may be an application context
                // (NewsAppActivity passes one), and starting an activity from a non-activity
                // context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("postId", postId);
                intent.putExtra("title", title);
                intent.putExtra("metaValue", metaValue);
                context.startActivity(intent);
            }
        });
    }

    public void setItems(ArrayList<HashMap<String, String>> items) {
        this.items = items;
        // notifyDataSetChanged rebinds every row, so passing the same list after appending to it
        // still refreshes the display.
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindItem((NewsViewHolder) vh, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }
}
