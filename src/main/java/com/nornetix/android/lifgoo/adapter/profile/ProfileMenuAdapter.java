/*
 * Pager adapter for profile tabs. Positions 0–3 map to the information, promotion, reviews and
 * gallery fragments, all built from the one arguments Bundle, and getCount returns the tab count
 * given to the constructor. getItemPosition keeps the PagerAdapter default, so
 * notifyDataSetChanged keeps existing fragments instead of rebuilding them.
 */
package com.nornetix.android.lifgoo.adapter.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nornetix.android.lifgoo.fragment.menumyprofile.ReviewsGuideFragment;
import com.nornetix.android.lifgoo.fragment.menumyprofile.UserGalleryFragment;
import com.nornetix.android.lifgoo.fragment.menumyprofile.UserInformationFragment;
import com.nornetix.android.lifgoo.fragment.menumyprofile.UserPromotionFragment;

public class ProfileMenuAdapter extends FragmentStatePagerAdapter {
    public int mNumOfTabs;
    public String mUser_id;
    Bundle arguments;

    public ProfileMenuAdapter(FragmentManager fm, int NumOfTabs, Bundle arguments) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.arguments = arguments;
    }

    @Override
    public Fragment getItem(int position) {
        // Every call builds a new fragment from the shared Bundle. Positions past 3 fall back to
        // the information fragment, so a count above 4 shows it on the extra pages.
        switch (position) {
            case 0:
                UserInformationFragment tab1 = UserInformationFragment.newInstance(arguments);
                return tab1;
            case 1:
                UserPromotionFragment tab2 = UserPromotionFragment.newInstance(arguments);
                return tab2;
            case 2:
                ReviewsGuideFragment tab3 = ReviewsGuideFragment.newInstance(arguments);
                return tab3;
            case 3:
                UserGalleryFragment tab4 = UserGalleryFragment.newInstance(arguments);
                return tab4;
            default:
                UserInformationFragment tabdefault = UserInformationFragment.newInstance(arguments);
                return tabdefault;
        }
    }

    @Override
    public int getCount() {
        // The pager trusts this value, so it must match the number of tabs the caller actually
        // sets up.
        return mNumOfTabs;
    }
}
