/*
 * Lists the horoscope signs for one language in a three-column grid. onCreate picks the server
 * path from the "lang" extra and requests today's sign list. When the JSON answer has status 1,
 * each entry of data becomes a map with cat_id, cat_name and cat_img for CategoryAdapter. The
 * adapter also gets lang, so a tapped sign carries the language on. Until that answer arrives the
 * grid has no adapter and shows nothing.
 */
package com.branovia.dailyrasifala;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branovia.branovia.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The twelve signs for the "lang" extra in a three-column grid, from the same data server and
 * language path as HoroscopeEnglishDetailsActivity. A tap opens that screen through
 * CategoryAdapter.
 */
public class EnglishActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Filled only by the response listener and never cleared. Each map holds the keys cat_id,
     * cat_name and cat_img.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        // The extra must be present, or lang.equals below throws.
        final String lang = getIntent().getStringExtra("lang");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The gaps between cells come from the item_offset dimension through
        // SpacingItemDecoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, R.dimen.item_offset));

        // Hindi and Bengali have paths of their own; every other language reads the English one.
        String path = lang.equals("hindi") ? "zodiac_hindi" : lang.equals("bengali") ? "zodiac_bengali" : "zodiac";
        // No method is given, so StringRequest sends a GET. For lang "tamil" the path is zodiac,
        // so the address ends in zodiac/mobile_api/today_zodica.php.
        StringRequest request = new StringRequest("http://dataserver.example/" + path + "/mobile_api/today_zodica.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Any status other than 1 means there is no list: the toast shows and
                            // the grid keeps no adapter.
                            if (jsonObj.getInt("status") != 1) {
                                Toast.makeText(EnglishActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONArray array = jsonObj.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("cat_id", obj.getString("id"));
                                map.put("cat_name", obj.getString("name"));
                                map.put("cat_img", obj.getString("image"));
                                items.add(map);
                            }
                            // The adapter is set only after the whole list is built. A
                            // JSONException part way through leaves the maps added so far in
                            // items, but no adapter is set.
                            recyclerView.setAdapter(new CategoryAdapter(EnglishActivity.this, items, lang));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the grid empty, and a toast tells of it.
                Toast.makeText(EnglishActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        InstanceHolder.getRequestQueue(getApplicationContext()).add(request);
    }
}
