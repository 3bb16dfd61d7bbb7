/*
 * The top-level topics screen: a scrolling tab strip over a ViewPager with one page per channel.
 * Loading starts on the first onPageSelected, or when the network returns before the pager has an
 * adapter. The presenter's channel list then builds the tabs and pages. The first channel page is
 * told by hand that it is selected, because the page-change listener only reports later changes.
 */
package com.zenlanor.qselect.main.topic;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpFragment;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.model.Channel;
import com.zenlanor.qselect.utils.ThrowableUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

public class TopicFragment extends BaseMvpFragment<ITopicView, TopicPresenter> implements
        ITopicView {

    @Bind(R.id.v_status_bar)
    View v_status_bar;
    @Bind(R.id.v_indicator)
    ScrollIndicatorView v_indicator;
    @Bind(R.id.vp_channel)
    ViewPager vp_channel;
    @Bind(R.id.v_content)
    ViewGroup v_content;

    /**
     * Makes sure onPageSelected requests the channels only once.
     */
    boolean mIsFirst = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_topic;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Collapses the status-bar spacer to zero height.
        ViewGroup.LayoutParams lp = v_status_bar.getLayoutParams();
        lp.height = 0;
        v_status_bar.setLayoutParams(lp);
    }

    @Override
    public TopicPresenter createPresenter() {
        return new TopicPresenter();
    }

    @Override
    public void onGetChannelBegin() {
        changeViewStatus(v_content, VIEW_STATUS_LOADING);
    }

    @Override
    public void onGetChannel(List<Channel> data) {
        changeViewStatus(v_content, VIEW_STATUS_SUCCESS);

        initView(data);
    }

    private void initView(List<Channel> data) {
        // Setting the offscreen limit to the channel count keeps every channel page alive once
        // created, so loaded lists survive swiping.
        vp_channel.setOffscreenPageLimit(data.size());
        v_indicator.setBackgroundColor(getResources().getColor(R.color.color_white_compat));
        v_indicator.setScrollBar(new DrawableBar(getActivity(), R.drawable.nav_icon, ScrollBar
                .Gravity.BOTTOM) {
            @Override
            public int getHeight(int tabHeight) {
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable
                        .nav_icon);
                return 0;
            }

            @Override
            public int getWidth(int tabWidth) {
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable
                        .nav_icon);
                return 0;
            }
        });
        // Tab text stays at 16 in both states, and its color moves between the primary color and
        // black as the selection changes.
        OnTransitionTextListener textListener = new OnTransitionTextListener(16F, 16F, getResources().getColor(R.color.color_primary), Color.BLACK);
        v_indicator.setOnTransitionListener(textListener);

        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(v_indicator,
                vp_channel);
        final TopicAdapter adapter = new TopicAdapter(getChildFragmentManager(),
                getActivity(), data);
        indicatorViewPager.setAdapter(adapter);

        vp_channel.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Gets the same cached fragment the pager shows; its onPageSelected does setup and
                // loading only on the first call.
                ChannelFragment fragment = (ChannelFragment) adapter.getFragmentForPage(position);
                fragment.onPageSelected();

                // 埋点，统计点击频道数
                if (position == 1) {
                    TrackUtils.getTrackUtils().onEvent("theme_story");
                }
                if (position == 2) {
                    TrackUtils.getTrackUtils().onEvent("theme_tuili");
                }
                if (position == 3) {
                    TrackUtils.getTrackUtils().onEvent("theme_test");
                }
            }
        });

        // Page 0 is current from the start, so its setup and first load are started here.
        ChannelFragment fragment = (ChannelFragment) adapter.getFragmentForPage(0);
        fragment.onPageSelected();
    }

    @Override
    public void onGetChannelFailed(Throwable e) {
        if (ThrowableUtils.isNetWorkError(e)) {
            changeViewStatus(v_content, VIEW_STATUS_FAILED, R.drawable.icon_no_network,
                    "当前网络不可用");
        } else {
            changeViewStatus(v_content, VIEW_STATUS_FAILED);
        }
    }

    @Override
    protected void onErrorToReload() {
        // A retry from the full-page error requests the channel list again.
        getPresenter().getAllChannels();
    }

    @Override
    public void onNetStatusChanged(boolean isAvailable) {
        // A missing pager adapter means the channel list has never loaded, so a reconnect tries
        // again.
        if (isAvailable && vp_channel.getAdapter() ==  null) {
            getPresenter().getAllChannels();
        }
    }

    public void onPageSelected() {
        if (mIsFirst) {
            mIsFirst = false;
            getPresenter().getAllChannels();
        }
    }
}
