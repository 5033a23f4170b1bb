/*
 * Builds the launcher's swiped category pages from a fixed array of fragments, each paired by
 * index with an entry of a string array of titles. It also fills the banner holder below the pages
 * and sends the share menu action to Utility.
 */
package com.telrato.whatsappvideostatus.SongsActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.telrato.whatsappvideostatus.R;
import com.telrato.whatsappvideostatus.SongsFragment.*;
import com.telrato.whatsappvideostatus.SongsUtils.Utility;

/**
 * The launcher: the 21 category screens as swiped pages titled from R.array.category_titles, the
 * banner at the bottom and the Share App action.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // titles needs at least as many entries as pages. getCount comes only from pages, while
        // getPageTitle indexes titles with the pager position, so a shorter array throws
        // ArrayIndexOutOfBoundsException on the last pages.
        final String[] titles = getResources().getStringArray(R.array.category_titles);
        // The array order is the page order, and the tests rely on it. CategoryPagesTest pins each
        // position to one category; for example, it casts position 5 to MovieFragment.
        final Fragment[] pages = {new LastestFragment(), new FestivalFragment(), new GuharatiFragment(),
                new FemaleFragment(), new RomanticFragment(), new MovieFragment(), new MissFragment(),
                new CuteFragment(), new EmotionalVideoFragment(), new ProposeFragment(), new FunnyFragment(),
                new HeartBorkernFragment(), new BirthdayFragment(), new BollyWoodFragment(), new PunjabiFragment(),
                new LoveFragment(), new FriendsFragment(), new CoolFragment(), new StoryFragment(),
                new RingtoneFragment(), new MarathiFragment()};

        ViewPager view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Gives back the instance built in onCreate rather than a new one, so Screens.page
                // in the tests reaches the same fragment the pager shows.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // Must come after setContentView, because the holder is looked up in activity_main;
        // MainActivityTest expects exactly one AdView inside it afterwards.
        Utility.bannerAd(this, (RelativeLayout) findViewById(R.id.relative_banner_ad));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; any other id goes to the superclass.
        if (item.getItemId() == R.id.action_share_app) {
            Utility.shareAppUrl(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
