/*
 * Feeds the five tutorial pages to a pager, building all of them in the constructor with the same
 * finish callback. The pager asks getCount for the page total and getItem for each page, which
 * returns the prebuilt fragment at that index.
 */
package br.com.bb.android.minhasfinancas.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.bb.android.api.log.BBLog;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must equal the number of fragments added in the constructor, since getItem indexes the list
     * directly.
     */
    public static final int NUM_PAGES = 5;
    private final List<ScreenSlidePageFragment> mFragments = new ArrayList<>();


    public ScreenSlidePagerAdapter(FragmentManager fm, OnTutorialFinish onTutorialFinish) {
        super(fm);
        // Creation order sets each fragment's position, so list index and page position match. The
        // last call also leaves onTutorialFinish in the fragment's static field.
        mFragments.add(ScreenSlidePageFragment.createNewInstance(0, onTutorialFinish));
        mFragments.add(ScreenSlidePageFragment.createNewInstance(1, onTutorialFinish));
        mFragments.add(ScreenSlidePageFragment.createNewInstance(2, onTutorialFinish));
        mFragments.add(ScreenSlidePageFragment.createNewInstance(3, onTutorialFinish));
        mFragments.add(ScreenSlidePageFragment.createNewInstance(4, onTutorialFinish));
    }

    @Override
    public Fragment getItem(int position) {
        // Logs every page request at error level with its position. A position outside 0–4 makes
        // the list lookup throw IndexOutOfBoundsException.
        BBLog.e(ScreenSlidePagerAdapter.class.getSimpleName(), "Fragment stated at " + position);
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }

}
