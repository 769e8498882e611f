/*
 * Shows the channel list that VideoListingActivity holds in its videoItems field, one text row per
 * channel. A tap starts OdiaLiveTvActivity with the channel's address as the "url" extra. The
 * adapter keeps no copy, and count and items are read from the activity's list on every call.
 * After that list changes, notifyDataSetChanged must be called before the rows follow it.
 */
package com.branovia.dailyrasifala.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branovia.dailyrasifala.OdiaLiveTvActivity;
import com.branovia.dailyrasifala.activity.VideoListingActivity;

/**
 * Lists VideoListingActivity.videoItems by name; a tapped channel plays in OdiaLiveTvActivity.
 */
public class VideoListAdapter extends BaseAdapter {
    private final VideoListingActivity activity;

    public VideoListAdapter(VideoListingActivity activity, String key) {
        // key names the channel group; the list itself does not need it.
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.videoItems.size();
    }

    @Override
    public ChannelInfo getItem(int position) {
        return activity.videoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever rows are added or removed ahead of
        // a channel.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The click listener is set again on every bind, so a
        // tap always opens the channel now shown in that row.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
        final ChannelInfo channel = getItem(position);
        row.setText(channel.name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, OdiaLiveTvActivity.class).putExtra("url", channel.url));
            }
        });
        return row;
    }
}
