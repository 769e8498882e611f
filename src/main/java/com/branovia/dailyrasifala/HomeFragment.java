/*
 * Fetches a JSON array of posts over Volley, turns each into a HashMap of title, content and a
 * fixed image link, and shows the list in a three-column grid through HoroscopeAdapter.
 * onCreateView sets up the grid and its spacing, starts an immediate Siren version check and loads
 * an interstitial that shows itself once loaded. Only then does it call loadHoroscopes, whose
 * callbacks need recyclerView to exist. Each load shows a progress dialog that every outcome
 * dismisses. A network error schedules another load three seconds later, and a successful parse
 * clears the list, refills it and sets a new adapter.
 */
package com.branovia.dailyrasifala;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.branovia.branovia.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private RecyclerView recyclerView;
    ProgressDialog progressDialog;
    private HoroscopeAdapter adapter;
    /**
     * This same list object is handed to every HoroscopeAdapter built from it; loads empty and
     * refill it rather than making a new one.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private InterstitialAd interstitialAd;
    int page = 1;



    private void loadHoroscopes() {

        // Each call makes a fresh dialog and stores it in the field, so the callbacks dismiss
        // whichever dialog the field holds at that time; setCanceledOnTouchOutside(false) keeps a
        // tap beside the dialog from closing it while loading.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The query asks for twelve posts, first page, ordered by date oldest first, with embedded
        // related data; the image links below are picked by position in this response, so they
        // follow that order.
        String url = "http://sambad.in/wp-json/wp/v2/horoscope?_embed&order_by=date&order=asc&per_page=12&page=1";

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jArray = new JSONArray(response);
                            progressDialog.dismiss();
                            // For an empty array nothing below runs, so no adapter is set.
                            if (jArray.length() > 0) {
                                // A view made again, e.g. from the back stack, loads again, so the
                                // entries of the last load go first.
                                items.clear();

                                for (int i = 0; i < jArray.length(); i++) {

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    // getJSONObject throws JSONException if title or content is
                                    // missing, which stops the whole parse with the list already
                                    // cleared and partly filled but no new adapter set; optString
                                    // gives an empty string when rendered is absent.
                                    String cat_titles = jsonObject.getJSONObject("title").optString("rendered");
                                    String contents=jsonObject.getJSONObject("content").optString("rendered");


                                    String link;

                                    // Each position from 0 to 11 gets its own fixed image address,
                                    // chosen by index alone and not by the post; an entry at index
                                    // 12 or beyond would get no link key, and HoroscopeAdapter
                                    // then shows its No Image toast for it.
                                    if (i==11)
                                    {
                                     link="http://sambad.in/wp-content/uploads/2017/09/mesha-2-300x300.png";
                                        map.put("link", link);
                                    }
                                    if (i==10)
                                    {
                                        link="http://sambad.in/wp-content/uploads/2017/09/brusha-300x300.png";
                                        map.put("link", link);
                                    }
                                    if (i==9)
                                    {
                                        link="http://sambad.in/wp-content/uploads/2017/09/mithuna-300x300.png";
                                        map.put("link", link);
                                    }
                                    if (i==8)
                                    {

                                     link="http://sambad.in/wp-content/uploads/2017/09/karkata-300x210.png";
                                        map.put("link", link);
                                    }
                                    if (i==7)
                                    {

                                        link="http://sambad.in/wp-content/uploads/2017/09/singha-1-300x300.png";
                                        map.put("link", link);
                                    }
                                    if (i==6)
                                    {

                                        link="http://sambad.in/wp-content/uploads/2017/09/kanya-1-300x300.png";
                                        map.put("link", link);
                                    }
                                    if (i==5)
                                    {

                                        link="http://sambad.in/wp-content/uploads/2017/09/tula-1-300x300.png";
                                        map.put("link", link);
                                    }
                                    if (i==4)
                                    {

                                        link="http://sambad.in/wp-content/uploads/2017/09/bicha-300x300.png";
                                        map.put("link", link);
                                    }
                                    if (i==3)
                                    {

                                        link="http://sambad.in/wp-content/uploads/2017/09/dhanu-1-300x210.png";
                                        map.put("link", link);
                                    }
                                    if (i==2)
                                    {

                                        link="http://sambad.in/wp-content/uploads/2017/09/makara-300x300.png";
                                        map.put("link", link);
                                    }
                                    if (i==1)
                                    {

                                        link="http://sambad.in/wp-content/uploads/2017/09/kumbha-1-300x300.png";
                                        map.put("link", link);
                                    }
                                    if (i==0)
                                    {

                                        link="http://sambad.in/wp-content/uploads/2017/09/mina-300x300.png";
                                        map.put("link", link);
                                    }





                                    // These key names are the ones HoroscopeAdapter reads:
                                    // cat_titles for the row title and the click, content only for
                                    // the click, link for the image.
                                    map.put("cat_titles", cat_titles);
                                    map.put("content", contents);
                                    items.add(map);

                                }
                                // A new adapter is set on each successful load; with twelve
                                // entries and three columns the grid shows four rows.
                                adapter = new HoroscopeAdapter(getActivity(), items);
                                recyclerView.setAdapter(adapter);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Needed because a body that is not a JSON array throws at the
                            // JSONArray constructor, before the earlier dismiss runs.
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // retry from scratch on any network error
                progressDialog.dismiss();
                // The load that succeeds clears the list before it fills it. Each retry waits
                // three seconds and runs only while this fragment is added, so without a network
                // this repeats until a response arrives or the screen closes.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the task runs, not when it is posted, because the fragment
                        // may have been removed during the three-second wait; loadHoroscopes needs
                        // getActivity for its dialog and the queue.
                        if (isAdded()) {
                            loadHoroscopes();
                        }
                    }
                }, 3000);
            }
        });
        // Every call, including every retry, shares the app's one request queue.
        InstanceHolder.getRequestQueue(getActivity()).add(stringRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home,container,false);
        // With the options menu turned on, onCreateOptionsMenu is called, and it adds no items.
        setHasOptionsMenu(true);
        recyclerView= (RecyclerView)rootView.findViewById(R.id.recyclerView);
        // Span count 3: entries fill rows left to right, three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The decoration turns the item_offset dimension into pixels and pads every side of each
        // cell by that amount.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // Runs an immediate version check against a remote JSON file each time the view is
        // created.
        com.eggheadgames.siren.Siren.getInstance(getActivity()).checkVersion(getActivity(), com.eggheadgames.siren.SirenVersionCheckType.IMMEDIATELY, "http://apphost.example/version/branovia.json");
        // Kept in a field so onAdLoaded can call show on this same ad once loadAd finishes;
        // nothing else shows it.
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_fullad));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                interstitialAd.show();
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

        interstitialAd.loadAd();
        // Called after recyclerView is assigned above, since both the success path and the retry
        // path use it.
        loadHoroscopes();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }


}
