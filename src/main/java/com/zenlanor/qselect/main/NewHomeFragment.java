/*
 * Hosts the home screen: a spacer sized to the status bar and a ViewPager with a scrolling tab
 * indicator. onViewCreated registers with EventBus, sizes the spacer, then links the indicator and
 * pager through IndicatorViewPager using a NewHomeAdapter; onDestroyView undoes the registration.
 * A page-change listener gets the page's fragment from the adapter and calls onPageSelected on it,
 * casting by position to HomeFragment, TopicFragment or GroupFragment. A HomeEvent of the
 * switch-to-topic type moves the pager to page 1.
 */
package com.zenlanor.qselect.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpFragment;
import com.zenlanor.qselect.base.FakePresenter;
import com.zenlanor.qselect.base.IFakeView;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.event.HomeEvent;
import com.zenlanor.qselect.main.group.GroupFragment;
import com.zenlanor.qselect.main.home.HomeFragment;
import com.zenlanor.qselect.main.topic.TopicFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import de.greenrobot.event.EventBus;

public class NewHomeFragment extends BaseMvpFragment<IFakeView, FakePresenter> implements IFakeView {
    @Bind(R.id.vp_home)
    ViewPager vp_home;
    @Bind(R.id.v_status_bar)
    View v_status_bar;
    @Bind(R.id.v_indicator)
    ScrollIndicatorView v_indicator;
    @Bind(R.id.v_content)
    ViewGroup v_content;

    @Override
    public FakePresenter createPresenter() {
        return new FakePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_newhome;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers so that onEvent(HomeEvent) reaches this fragment; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        //给主题栏设置状态栏高度
        ViewGroup.LayoutParams lp = v_status_bar.getLayoutParams();
        // Matching the spacer to the status bar height pushes the content below the system bar.
        lp.height = WindowUtils.getStatusBarHeight();
        v_status_bar.setLayoutParams(lp);


        // Keeps up to three pages on each side of the current one alive. With positions 0 to 2, no
        // page fragment is torn down when tabs change.
        vp_home.setOffscreenPageLimit(3);

        // Both size overrides return 0, so the slide bar takes no drawn area. Tabs are marked only
        // by the text transition below.
        v_indicator.setScrollBar(new DrawableBar(getActivity(), R.drawable.nav_icon, ScrollBar.Gravity.BOTTOM) {

            @Override
            public int getHeight(int tabHeight) {
                return 0;
            }

            @Override
            public int getWidth(int tabWidth) {
                return 0;
            }
        });
        // Selected and unselected text both use size 19, so only the colour changes: white for the
        // selected tab and the given ARGB value for the others.
        OnTransitionTextListener textListener = new OnTransitionTextListener(19, 19, Color.WHITE, 0xffffc9c7);
        v_indicator.setOnTransitionListener(textListener);

        // The IndicatorViewPager keeps tab and page in step. A tap on a tab pages the pager, and a
        // swipe moves the indicator.
        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(v_indicator, vp_home);
        final NewHomeAdapter adapter = new NewHomeAdapter(getChildFragmentManager(), getActivity());
        indicatorViewPager.setAdapter(adapter);

        vp_home.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The casts assume the adapter returns these exact fragment types at positions 0,
                // 1 and 2. A different type throws ClassCastException. Positions above 2 only
                // reach the super call.
                Fragment f = adapter.getFragmentForPage(position);
                if (position == 0) {
                    ((HomeFragment)f).onPageSelected();
                }
                if(position == 1){
                    ((TopicFragment)f).onPageSelected();
                }
                if(position == 2){
                    ((GroupFragment)f).onPageSelected();
                }
                super.onPageSelected(position);
            }

        });
    }

    @Override
    public void onDestroyView() {
        // Must pair with the register call in onViewCreated. Otherwise the bus would keep
        // delivering HomeEvent to a fragment whose views are unbound.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Only EVENT_HOME_SWITCH_TO_TOPIC is handled. It jumps to page 1, which also runs the
     * page-change listener above.
     */
    public void onEvent(HomeEvent event) {
        // Every other event type is ignored.
        if (event.eventType == HomeEvent.EVENT_HOME_SWITCH_TO_TOPIC) {
            LogUtils.d("home switch topic event");
            vp_home.setCurrentItem(1);
        }
    }
}
