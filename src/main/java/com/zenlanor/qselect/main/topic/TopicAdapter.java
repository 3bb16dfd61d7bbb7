/*
 * Supplies the tabs and pages of the channel pager. Each tab is a text view sized from its channel
 * name. Each page is a ChannelFragment created once per position, with the channel's fsid in its
 * arguments, and reused from a map after that. TopicFragment also calls getFragmentForPage
 * directly to reach a page and tell it that it was selected, which relies on the same instance
 * coming back each time.
 */
package com.zenlanor.qselect.main.topic;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.model.Channel;
import com.zenlanor.quick.QuickApplication;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    LayoutInflater mInflater;
    Context mContext;

    /**
     * Fragments keyed by pager position, so a position always maps to the fragment first made for
     * it.
     */
    Map<Integer, Fragment> mChannelFragments = new HashMap<Integer, Fragment>(4);

    List<Channel> mChannels;

    public TopicAdapter(FragmentManager fragmentManager, Context context, List<Channel>
            channels) {
        super(fragmentManager);

        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mChannels = channels;
    }

    @Override
    public int getCount() {
        return mChannels == null ? 0 : mChannels.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        Channel channel = mChannels.get(position);

        textView.setText(channel.featureName);
        // The tab width is 1.3 times the measured text width plus 14 dp of padding. For example,
        // 100 px of text with 42 px of padding at 3x density gives 130 + 42 = 172.
        int padding = WindowUtils.dp2px(14);
        int witdh = getTextWidth(textView);
        textView.setWidth((int) (witdh * 1.3F) + padding);
        return convertView;
    }

    private int getTextWidth(TextView textView) {
        int width = 0;
        if (textView != null) {
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();

            paint.getTextBounds(text, 0, text.length(), bounds);

            // left plus width is the right edge of the glyph bounds measured from the text origin;
            // the result stays 0 for a null view.
            width = bounds.left + bounds.width();
        }
        return width;
    }

    @Override
    public Fragment getFragmentForPage(final int position) {
        if (mChannelFragments.get(position) == null) {
            Bundle data = new Bundle();
            data.putInt(Constants.DATA_KEY_CHANNEL_ID, mChannels.get(position).fsid);
            // Creates the page through Fragment.instantiate with the arguments bundle, which the
            // fragment reads in onViewCreated.
            Fragment f = Fragment.instantiate(QuickApplication.getInstance(), ChannelFragment
                    .class.getName(), data);
            mChannelFragments.put(position, f);
        }
        return mChannelFragments.get(position);
    }
}
