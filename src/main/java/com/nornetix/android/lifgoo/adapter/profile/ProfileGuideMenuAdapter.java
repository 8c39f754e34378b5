/*
 * Pager adapter for a guide's profile tabs. Positions 0–3 map to the information, promotion,
 * reviews and gallery fragments, each built from the same arguments Bundle. getCount returns the
 * tab count given to the constructor. Because getItemPosition always returns POSITION_NONE,
 * notifyDataSetChanged makes the pager destroy and rebuild every page.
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

public class ProfileGuideMenuAdapter extends FragmentStatePagerAdapter {
    public int mNumOfTabs;
    public String mUser_id;
    Bundle arguments;
    public ProfileGuideMenuAdapter(FragmentManager fm, int NumOfTabs, Bundle arguments) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.arguments = arguments;
    }
    @Override
    public int getItemPosition(Object object) {
        // Treats every existing page as gone, so each call to notifyDataSetChanged re-runs getItem
        // for the visible pages.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call. Any position past 3 falls back to the information
        // tab, for example when mNumOfTabs is greater than 4.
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
        return mNumOfTabs;
    }
}
