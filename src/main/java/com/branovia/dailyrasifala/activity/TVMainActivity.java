/*
 * Lists the TV groups from a string array and opens VideoListingActivity for the one tapped. Both
 * arrays are read once in onCreate and paired by position, so tv_group_urls needs at least as many
 * entries as tv_group_names. If it is shorter, a tap on a later row throws
 * ArrayIndexOutOfBoundsException.
 */
package com.branovia.dailyrasifala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branovia.branovia.R;

/**
 * The TV groups named in the tv_group_names array. A tap opens the group's channel list, whose
 * address stands at the same index of tv_group_urls, with the group's name as "key".
 */
public class TVMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_listing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Live TV");
        setSupportActionBar(toolbar);
        final String[] names = getResources().getStringArray(R.array.tv_group_names);
        final String[] urls = getResources().getStringArray(R.array.tv_group_urls);
        ListView listView = findViewById(R.id.list_tracks);
        // simple_list_item_1 shows each name as one line of text, and a row's position equals the
        // array index used in the click handler.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TVMainActivity.this, VideoListingActivity.class);
                // For position 2 the intent carries urls[2] as live_url and names[2] as key.
                intent.putExtra("live_url", urls[position]);
                intent.putExtra("key", names[position]);
                startActivity(intent);
            }
        });
    }
}
