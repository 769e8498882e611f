/*
 * Shows horoscope entries, such as those HomeFragment builds, each a HashMap read by cat_titles,
 * link and content, as rows of the item_list layout with a title and an image. onCreateViewHolder
 * and onBindViewHolder hand off to inflateViewHolder and bindItem, which fill the ItemViewHolder
 * views. A row click starts loading an interstitial ad that shows itself once loaded, and opens
 * HoroscopeDetailsActivity with the entry's title, image link and content.
 */
package com.branovia.dailyrasifala;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.branovia.branovia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HoroscopeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The same list object the caller passed in, not a copy; HomeFragment's clearing and refilling
     * of it change what this adapter reads.
     */
    private ArrayList<HashMap<String, String>> items;

    public HoroscopeAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_list, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because inflateViewHolder makes only ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);

    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        // Only the title and link are read at bind time; content is read when the row is clicked.
        final String cat_titles = items.get(position).get("cat_titles");
        final String link = items.get(position).get("link");


        holder.title.setText(Html.fromHtml(cat_titles));
        if (link != null) {
            Glide.with(context)
                    .load(link)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.image);
        } else {
            // A recycled row may hold the last entry's image or a pending load of it.
            Glide.clear(holder.image);
            Toast.makeText(context, "No Image", Toast.LENGTH_SHORT).show();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // A fresh ad object per click, loaded with the ad id from the fb_fullad string
              // resource.
              final InterstitialAd ad = new InterstitialAd(context, context.getResources().getString(R.string.fb_fullad));

                ad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    // The parameter is named ad1 so that ad here still means the outer
                    // InterstitialAd to show.
                    @Override
                    public void onAdLoaded(Ad ad1) {
                        // Ad loaded callback
                        ad.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                // loadAd returns before the ad arrives, so the detail activity starts at once and
                // the ad shows only if onAdLoaded runs later.
                ad.loadAd();
                Intent intent = new Intent(context, HoroscopeDetailsActivity.class);
                // These extras are read from items at click time through the captured position, so
                // they reflect whatever entry that index holds when clicked; link may be null if
                // the entry had no image.
                intent.putExtra("title", items.get(position).get("cat_titles"));
                intent.putExtra("images", items.get(position).get("link"));
                intent.putExtra("content", items.get(position).get("content"));
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_cat_img);
            title = (TextView) itemView.findViewById(R.id.tv_cat_title);
        }
    }
}
