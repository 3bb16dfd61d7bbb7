/*
 * Supplies the two tabs and pages of the Discover pager. Tab views come from tab_top and are
 * reused when one is passed in, then labelled by position. Page fragments are created on first
 * request and cached by position, so later calls for the same position return the same instance.
 * Position 0 is a MyFriendListFragment, and every other position is a MomentsFragment.
 */
package com.zenlanor.qselect.main.discover;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.quick.QuickApplication;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.HashMap;
import java.util.Map;

public class DiscoverAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Position-to-fragment cache filled lazily by getFragmentForPage. Other classes rely on it
     * returning the same instance each time.
     */
    Map<Integer, Fragment> mChannelFragments = new HashMap<Integer, Fragment>(4);
    Context mContext;
    LayoutInflater mInflater;

    public DiscoverAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tab_top, container, false);
        }
        // The cast needs tab_top's root view to be a TextView.
        TextView textView = (TextView) convertView;
        if(position == 0){
            textView.setText("我的关注");
        }
        if(position == 1){
            textView.setText("好友动态");
        }
        // 24dp of horizontal padding, converted to pixels, spaces the tabs.
        int padding = WindowUtils.dp2px(24);
        textView.setPadding(padding, 0, padding, 0);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int i) {
        if (mChannelFragments.get(i) == null) {
            Fragment f;
            if(i == 0) {
                // Created by class name with the application context and no arguments.
                f = Fragment.instantiate(QuickApplication.getInstance(), MyFriendListFragment.class.getName());
            } else {
                f = Fragment.instantiate(QuickApplication.getInstance(), MomentsFragment.class.getName());
            }
            mChannelFragments.put(i, f);
        }
        return mChannelFragments.get(i);

    }
}
