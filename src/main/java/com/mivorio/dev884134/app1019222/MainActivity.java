/*
 * Home screen with one button per gallery. The base onCreate sets the content view through
 * setContentView() and sets up the action bar before this onCreate wires both buttons to onClick.
 * onClick picks the gallery class by the tapped view's id and starts it through ActivityLauncher.
 * The other overrides set the base class's options: no detail style, a shown title, and an Up
 * arrow only when the parent-names array yields a loadable class other than this one.
 */
package com.mivorio.dev884134.app1019222;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen ("activity 000", the launcher's): one button per gallery.
 */
public class MainActivity extends MivorioActivity implements View.OnClickListener {
    private static final MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first, because it is what sets the layout these findViewById
        // calls search.
        findViewById(R.id.gallery_212734).setOnClickListener(this);
        findViewById(R.id.gallery_212740).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than gallery_212734 opens Gallery212740, so a third button wired here would
        // open that gallery too.
        Class<?> gallery = view.getId() == R.id.gallery_212734 ? Gallery212734.class : Gallery212740.class;
        ActivityLauncher.launch(this, new Intent(this, gallery));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
