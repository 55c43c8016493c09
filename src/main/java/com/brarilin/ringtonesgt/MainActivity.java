/*
 * Sets the launcher layout and gives its view pager an inline two-page adapter, mapping position 0
 * to OneFragment and any other position to TwoFragment.
 */
package com.brarilin.ringtonesgt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher screen: the ringtone list and the favourites list as two pages.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when no fragment exists yet for a position,
                // so creating a new instance on each call is expected.
                return position == 0 ? new OneFragment() : new TwoFragment();
            }

            @Override
            public int getCount() {
                // Keep in step with getItem and getPageTitle, which treat every position other
                // than 0 as the second page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Ringtones" : "Favorites";
            }
        });
    }
}
