/*
 * One page of a photo pager. newInstance packs the asset path, texts and caption visibility into
 * the arguments Bundle and keeps the ImageCache in a field. onCreateView reads the arguments back,
 * fills the caption panel and has Glide load the asset URL, showing the cache's thumbnail until
 * the photo arrives. setCaptionVisible writes the new state into the arguments before it touches
 * the view, so a page whose view is built later also follows the latest choice.
 */
package com.mivorio.dev884134.app1019222;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of a photo pager: the photo, loaded with Glide (its cached thumbnail shows until
 * then), under a caption panel with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        // The cache is a plain field, not an argument, so a fragment the system recreates from its
        // arguments has it null and loads with no placeholder.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(arguments.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(arguments.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(arguments.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        // Makes a long press on the photo open a context menu for this fragment.
        registerForContextMenu(photo);
        String assetPath = arguments.getString(ASSET_PATH);
        // Glide is given the application context: its per-activity overloads expect the support
        // library's fragment members.
        Glide.with(getActivity().getApplicationContext())
                .load("file:///android_asset/" + assetPath)
                .placeholder(imageCache != null ? imageCache.get(assetPath) : null)
                .dontAnimate()
                .into(photo);
        return view;
    }

    /** Shows or hides the caption panel, fading it when animate is set. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // captionPanel stays null until onCreateView has run, and then only the stored argument
        // changes.
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            // Hiding fades alpha from 1 to 0 over 300 ms, but visibility is set right after the
            // fade starts, not when it ends.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
