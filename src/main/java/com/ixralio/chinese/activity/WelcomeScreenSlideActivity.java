/*
 * Hosts the four-page welcome setup: a pager shows the font-type choice, two font-face pages and a
 * closing page, with a title above it. Each page is built from a prototype fragment in pages
 * through its create() method. The adapter remembers which fragment is on screen so onPageSelected
 * can start that page's animation and update the title. Fragments move the flow on by calling
 * getPager().setCurrentItem and store the chosen font through setFont.
 */
package com.ixralio.chinese.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.ixralio.chinese.R;
import com.ixralio.chinese.model.Font;
import com.ixralio.chinese.view.TextViewStyled;
import com.ixralio.chinese.view.WelcomeView;

import java.util.ArrayList;
import java.util.List;

public class WelcomeScreenSlideActivity extends BaseActivity {

    /**
     * These indexes must match the order in which onCreate adds fragments to pages and the order
     * of titles in the adapter.
     */
    public static int INDEX_FONT_TYPE = 0;

    public static int INDEX_FONT_FACE = 1;

    public static int INDEX_FONT_FACE_UNICODE = 2;

    public static int INDEX_FONT_CONGRATULATIONS = 3;

    private WelcomeView mPager;

    private ScreenSlidePagerAdapter mPagerAdapter;
    private TextViewStyled tvTitle;
    private List<Fragment> pages;

    /**
     * Stays null until a page calls setFont; the Zawgyi choice sets it.
     */
    private Font font;

    @Override
    protected void onActionBarHomeBtnClick(MenuItem menuItem) {
        //Do nothing
    }

    @Override
    protected void onReceivedDataForHttpExecute(String jsonStringData, int taskRequestCode) {
        //not in use
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled during the setup flow
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list holds prototypes only; the adapter's getItem asks each for a fresh instance via
        // create(), so list order sets page order.
        pages = new ArrayList<Fragment>();
        pages.add(new WelcomeFontTypeFragment());
        pages.add(new WelcomeFontFaceFragment());
        pages.add(new WelcomeFontFaceUnicodeFragment());
        pages.add(new WelcomeCongratulationsFragment());

        setContentView(R.layout.activity_welcome_setup);
        initFirebase();
        tvTitle = (TextViewStyled) findViewById(R.id.tvTitle);
        mPager = (WelcomeView) findViewById(R.id.pager);

        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(position == INDEX_FONT_FACE){
                    // The cast relies on the current fragment being the page at this position; the
                    // null check covers the time before setPrimaryItem has reported any fragment.
                    WelcomeFontFaceFragment fragment = ((WelcomeFontFaceFragment) mPagerAdapter.getCurrentFragment());
                    if(fragment!=null){
                        fragment.startAnimation();
                    }
                }
                if(position == INDEX_FONT_FACE_UNICODE){
                    WelcomeFontFaceUnicodeFragment fragment = ((WelcomeFontFaceUnicodeFragment) mPagerAdapter.getCurrentFragment());
                    if(fragment!=null){
                        fragment.startAnimation();
                    }
                }
                if(position == INDEX_FONT_CONGRATULATIONS){
                    WelcomeCongratulationsFragment fragment = ((WelcomeCongratulationsFragment) mPagerAdapter.getCurrentFragment());
                    if(fragment!=null){
                        fragment.setAnimation();
                    }
                }
                tvTitle.setText(mPagerAdapter.getPageTitle(position));
            }
        });
        // Paging is turned off on the pager here; the fragments move the flow on by calling
        // setCurrentItem.
        mPager.setPagingEnabled(false);

        // onPageSelected is not fired for the initial page, so the first title is set by hand.
        tvTitle.setText(mPagerAdapter.getPageTitle(0));
    }

    public ViewPager getPager(){
        return mPager;
    }

    public void setFont(Font font){
        this.font = font;
    }

    public Font getFont(){
        return font;
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * One title per page, indexed by position; a position past the last entry throws
         * ArrayIndexOutOfBoundsException.
         */
        String[] titles = new String[]{"FONT","ZAWGYI","UNICODE","THANKS"};

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        private Fragment mCurrentFragment;

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public BaseFragment getItem(int position) {
            return ((BaseFragment) pages.get(position)).create();
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
