/*
 * Shows a list of category entries, each a HashMap read by the keys cat_id, cat_name and cat_img,
 * as rows of the item_list layout with a title and an image. onCreateViewHolder and
 * onBindViewHolder hand off to inflateViewHolder and bindItem, which fill the CategoryViewHolder
 * views. A row click starts loading an interstitial ad that shows itself once loaded, and at the
 * same time opens HoroscopeEnglishDetailsActivity with the entry's values and the adapter's
 * language.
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

public class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Passed unchanged to the detail screen as the language extra on each click.
     */
    String language;
    /**
     * Stored as given, so the adapter reads the caller's own list; it must not be null, since
     * getItemCount calls size on it.
     */
    private ArrayList<HashMap<String, String>> items;

    public CategoryAdapter(Context context, ArrayList<HashMap<String, String>> items, String language) {
        this.context = context;
        this.items = items;
        this.language = language;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_list, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because inflateViewHolder is the only place holders are made, and it
        // makes only CategoryViewHolder.
        bindItem((CategoryViewHolder) holder, position);

    }

    public void bindItem(final CategoryViewHolder holder, final int position) {
        // All three values are read at bind time and captured by the click listener, so a click
        // sends what the row held when it was last bound.
        final String catId = items.get(position).get("cat_id");
        final String catTitle = items.get(position).get("cat_name");
        final String catImg = items.get(position).get("cat_img");


        holder.title.setText(Html.fromHtml(catTitle));
        // A missing cat_img skips Glide and shows a short toast instead, on every bind of such a
        // row, including when it scrolls back into view.
        if (catImg != null) {
            Glide.with(context)
                    .load(catImg)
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
            Toast.makeText(context, "No Image", Toast.LENGTH_SHORT).show();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final InterstitialAd ad = new InterstitialAd(context, context.getResources().getString(R.string.fb_fullad));

                ad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    // The parameter is named ad1 so that ad here still means the outer
                    // InterstitialAd this listener was set on.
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

                // loadAd returns before the ad arrives, so the detail activity starts straight
                // away and the ad appears only if and when onAdLoaded runs; an error leaves
                // nothing shown.
                ad.loadAd();
                Intent intent = new Intent(context, HoroscopeEnglishDetailsActivity.class);
                intent.putExtra("cat_id", catId);
                intent.putExtra("cat_title", catTitle);
                intent.putExtra("cat_img", catImg);
                intent.putExtra("language", language);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_cat_img);
            title = (TextView) itemView.findViewById(R.id.tv_cat_title);
        }
    }
}
