/*
 * Plays a video stream at full size with playback controls. newInstance stores the address in the
 * arguments under "url", which lets it survive the fragment being recreated. onCreateView builds a
 * VideoView from that address and starts playback at once.
 */
package com.branovia.dailyrasifala;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the stream address given to newInstance in a full-size VideoView.
 */
public class PlayerFragment extends Fragment {

    public static PlayerFragment newInstance(String url) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoView videoView = new VideoView(getContext());
        videoView.setMediaController(new MediaController(getContext()));
        // getArguments is null for a fragment not made by newInstance, and then this line throws.
        videoView.setVideoURI(Uri.parse(getArguments().getString("url")));
        videoView.start();
        return videoView;
    }
}
