/*
 * Supplies the home pager's three pages and their tab titles to an IndicatorViewPager, pairing
 * TITLES and PAGES by index so tab i shows TITLES[i] above the fragment of PAGES[i]. Each fragment
 * is created by class name on first request and cached by position, so later requests return the
 * same instance.
 */
package com.zenlanor.qselect.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.main.group.GroupFragment;
import com.zenlanor.qselect.main.home.HomeFragment;
import com.zenlanor.qselect.main.topic.TopicFragment;
import com.zenlanor.quick.QuickApplication;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页的三个页面：0 HomeFragment，1 TopicFragment，2 GroupFragment（NewHomeFragment按此顺序强转）
 */
public class NewHomeAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private static final String[] TITLES = {"今日", "话题", "社区"};
    /**
     * getCount returns this length, so TITLES must have at least as many entries or getViewForTab
     * throws.
     */
    private static final Class[] PAGES = {HomeFragment.class, TopicFragment.class, GroupFragment.class};

    Map<Integer, Fragment> mFragments = new HashMap<Integer, Fragment>(4);
    LayoutInflater mInflater;

    public NewHomeAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // With attachToRoot false the inflated view is returned without being added to
            // container.
            convertView = mInflater.inflate(R.layout.tab_top, container, false);
        }
        // The cast requires tab_top's root to be a TextView.
        TextView textView = (TextView) convertView;
        textView.setText(TITLES[position]);
        // 14dp converted to pixels, used on both the left and the right.
        int padding = WindowUtils.dp2px(14);
        textView.setPadding(padding, 0, padding, 0);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A position seen for the first time has no entry, so its fragment is built once here.
        if (mFragments.get(position) == null) {
            // Instantiated with the application context and no arguments bundle.
            mFragments.put(position, Fragment.instantiate(QuickApplication.getInstance(),
                    PAGES[position].getName()));
        }
        return mFragments.get(position);
    }
}
