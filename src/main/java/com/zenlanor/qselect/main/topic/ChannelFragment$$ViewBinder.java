/*
 * Looks up the pull-to-refresh container, the channel list and the content container by id in the
 * source and assigns them to the fragment's fields. The lookup fails if any of them is absent.
 * unbind clears the same three fields so the fragment keeps no view references after teardown.
 */
package com.zenlanor.qselect.main.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;


public class ChannelFragment$$ViewBinder<T extends ChannelFragment> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptr_container, "field 'ptr_container'");
        // castView checks the found view against the field's declared type before the assignment.
        target.ptr_container = finder.castView(view, R.id.ptr_container, "field 'ptr_container'");
        view = finder.findRequiredView(source, R.id.rv_channel, "field 'rv_channel'");
        target.rv_channel = finder.castView(view, R.id.rv_channel, "field 'rv_channel'");
        view = finder.findRequiredView(source, R.id.v_content, "field 'v_content'");
        target.v_content = finder.castView(view, R.id.v_content, "field 'v_content'");
    }

    @Override
    public void unbind(T target) {
        target.ptr_container = null;
        target.rv_channel = null;
        target.v_content = null;
    }
}
