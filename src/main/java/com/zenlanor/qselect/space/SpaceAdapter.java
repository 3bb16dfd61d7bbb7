/*
 * Drives the three tabs of a user space: getViewForTab labels each tab with a count, and
 * getFragmentForPage creates each page once and caches it by position. The isSelf flag picks the
 * layout: one's own space shows history, fans and works, and another user's shows history, follows
 * and fans. Counts are public fields updated through setSocialInfo or setSocialInfoAddModel, and
 * each of those refreshes the tab labels.
 */
package com.zenlanor.qselect.space;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.main.discover.MomentsFragment;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.space.friendlist.FriendListFragment;
import com.zenlanor.qselect.space.worklist.WorkFragment;
import com.zenlanor.quick.QuickApplication;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 空间的滑动切换栏
 */
public class SpaceAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * Tab label counters; only getViewForTab reads them.
     */
    public int ugcCount = 0, followsNum = 0, followersNum = 0, historyNum = 0;

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Keyed by page position; a page's fragment is built on the first request and reused
     * afterwards.
     */
    Map<Integer, Fragment> mChannelFragments = new HashMap<>(4);
    boolean mIsSelf;
    User mUser;

    public SpaceAdapter(FragmentManager fragmentManager, Context context, boolean isSelf, User user) {
        super(fragmentManager);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mIsSelf = isSelf;
        mUser = user;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tab_top, container, false);
        }
        // The inflated tab_top root is cast directly, so that layout's root must be a TextView.
        TextView tv = (TextView) convertView;
        tv.setTextSize(16);
        switch (position) {
            case 0:
                tv.setText("足迹" + historyNum);
                break;

            case 1:
                // Tab 1 shows fans on one's own space and follows on another user's, matching the
                // list type getFragmentForPage gives that page.
                if (mIsSelf) {
                    tv.setText("粉丝" + followersNum);
                } else {
                    tv.setText("关注" + followsNum);
                }
                break;
            case 2:
                if (mIsSelf) {
                    tv.setText("作品" + ugcCount);
                } else {
                    tv.setText("粉丝" + followersNum);
                }
                break;
        }

        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment;
        if (mChannelFragments.get(position) != null) {
            fragment = mChannelFragments.get(position);
        } else {
            Bundle data = new Bundle();
            switch (position) {
                case 0:
                    // One's own space shows the logged-in user's history; any other space uses the
                    // user passed to the constructor.
                    data.putSerializable(Constants.HAWK_KEY_USER, mIsSelf ? DataCenter.getDataCenter().getLoginUser() : mUser);
                    fragment = Fragment.instantiate(QuickApplication.getInstance(),
                            MomentsFragment.class.getName(), data);
                    break;
                case 1:
                    data.putSerializable(Constants.HAWK_KEY_USER, mUser);
                    if (mIsSelf) {
                        data.putSerializable(Constants.TYPE_MY_FRIEND, FriendListFragment.TYPE_FRIEND_FANS);
                    } else {
                        data.putSerializable(Constants.TYPE_MY_FRIEND, FriendListFragment.TYPE_FRIEND_FOLLOW);
                    }
                    fragment = Fragment.instantiate(QuickApplication.getInstance(),
                            FriendListFragment.class.getName(), data);
                    break;
                // Handles position 2 and any other position. One's own works page gets an empty
                // bundle, while on another user's space the third page is a fans list for mUser.
                default:
                    if (mIsSelf) {
                        fragment = Fragment.instantiate(QuickApplication.getInstance(),
                                WorkFragment.class.getName(), data);
                    } else {    //不是自己的空间作品页变为粉丝列表
                        data.putSerializable(Constants.HAWK_KEY_USER, mUser);
                        data.putSerializable(Constants.TYPE_MY_FRIEND, FriendListFragment.TYPE_FRIEND_FANS);
                        fragment = Fragment.instantiate(QuickApplication.getInstance(),
                                FriendListFragment.class.getName(), data);
                    }
                    break;
            }
            mChannelFragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * 设置空间数据
     *
     * @param ugcCount     作品数量
     * @param followsNum   关注数量
     * @param followersNum 粉丝数量
     */
    public void setSocialInfo(int ugcCount, int followsNum, int followersNum, int historyNum) {
        // Zero means keep the current value, so a count can't be set to zero here. With
        // followersNum at 5, passing 0 keeps 5 and passing 7 sets 7.
        this.ugcCount = ugcCount == 0 ? this.ugcCount : ugcCount;
        this.followsNum = followsNum == 0 ? this.followsNum : followsNum;
        this.followersNum = followersNum == 0 ? this.followersNum : followersNum;
        this.historyNum = historyNum == 0 ? this.historyNum : historyNum;
        // Notifying the indicator adapter makes getViewForTab run again with the new counts.
        this.getIndicatorAdapter().notifyDataSetChanged();
    }

    /**
     * Adds each argument to its counter, so callers pass deltas: passing -1 for followsNum takes
     * 12 to 11.
     */
    public void setSocialInfoAddModel(int ugcCount, int followsNum, int followersNum, int historyNum) {
        this.ugcCount += ugcCount;
        this.followsNum += followsNum;
        this.followersNum += followersNum;
        this.historyNum += historyNum;
        this.getIndicatorAdapter().notifyDataSetChanged();
    }

}
