/*
 * Connects the view fields of QuestionSingleActivity to the views of its layout. bind looks up
 * each id in source through the Finder, casts it to the field's declared type where needed, and
 * stores it on the target. unbind sets the same twenty-two fields back to null. Every field it
 * writes has package-private access, so this class must stay in the activity's package.
 */
package com.zenlanor.qselect.question.single;

import android.view.View;

import butterknife.ButterKnife;

import com.zenlanor.qselect.R;

/**
 * The type parameter lets the same binder fill any subclass of QuestionSingleActivity, because it
 * only touches fields declared there.
 */
public class QuestionSingleActivity$$ViewBinder<T extends com.zenlanor.qselect.question.single.QuestionSingleActivity> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is written to its field before the next
        // lookup overwrites it.
        View view;
        // findRequiredView fails instead of returning null when the id is absent from source. The
        // quoted text names the field in that error, so a layout without any of these ids cannot
        // be bound.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.iv_sub, "field 'iv_sub'");
        target.iv_sub = finder.castView(view, R.id.iv_sub, "field 'iv_sub'");
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
        target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
        view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
        target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_que, "field 'tv_que'");
        target.tv_que = finder.castView(view, R.id.tv_que, "field 'tv_que'");
        // The id is ll_options but the field is ll_option. The field is declared as a plain View,
        // so the result is stored without castView.
        view = finder.findRequiredView(source, R.id.ll_options, "field 'll_option'");
        target.ll_option = view;
        view = finder.findRequiredView(source, R.id.iv_img_1, "field 'iv_img_1'");
        target.iv_img_1 = finder.castView(view, R.id.iv_img_1, "field 'iv_img_1'");
        // Like ll_option, the shadow and the two friend-select markers are plain View fields and
        // need no cast.
        view = finder.findRequiredView(source, R.id.v_shadow_1, "field 'v_shadow_1'");
        target.v_shadow_1 = view;
        view = finder.findRequiredView(source, R.id.v_progress_1, "field 'v_progress_1'");
        target.v_progress_1 = finder.castView(view, R.id.v_progress_1, "field 'v_progress_1'");
        view = finder.findRequiredView(source, R.id.iv_img_2, "field 'iv_img_2'");
        target.iv_img_2 = finder.castView(view, R.id.iv_img_2, "field 'iv_img_2'");
        view = finder.findRequiredView(source, R.id.v_shadow_2, "field 'v_shadow_2'");
        target.v_shadow_2 = view;
        view = finder.findRequiredView(source, R.id.v_progress_2, "field 'v_progress_2'");
        target.v_progress_2 = finder.castView(view, R.id.v_progress_2, "field 'v_progress_2'");
        view = finder.findRequiredView(source, R.id.tv_like, "field 'tv_like'");
        target.tv_like = finder.castView(view, R.id.tv_like, "field 'tv_like'");
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'");
        target.tv_comment = finder.castView(view, R.id.tv_comment, "field 'tv_comment'");
        view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
        target.tv_share = finder.castView(view, R.id.tv_share, "field 'tv_share'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
        target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
        view = finder.findRequiredView(source, R.id.v_friend_selected, "field 'v_friend_selected'");
        target.v_friend_selected = finder.castView(view, R.id.v_friend_selected, "field 'v_friend_selected'");
        view = finder.findRequiredView(source, R.id.iv_left_friend_select, "field 'iv_left_friend_select'");
        target.iv_left_friend_select = view;
        view = finder.findRequiredView(source, R.id.iv_right_friend_select, "field 'iv_right_friend_select'");
        target.iv_right_friend_select = view;
        view = finder.findRequiredView(source, R.id.tv_friend_name, "field 'tv_friend_name'");
        target.tv_friend_name = finder.castView(view, R.id.tv_friend_name, "field 'tv_friend_name'");
        // fl_status is the ViewGroup that the activity passes to changeViewStatus to switch
        // between its loading, success and failed states.
        view = finder.findRequiredView(source, R.id.fl_status, "field 'fl_status'");
        target.fl_status = finder.castView(view, R.id.fl_status, "field 'fl_status'");
    }

    /**
     * Clears every reference set in bind, so the target no longer holds its views once it is
     * unbound.
     */
    @Override 
    public void unbind(T target) {
        target.iv_back = null;
        target.iv_sub = null;
        target.iv_photo = null;
        target.tv_num = null;
        target.tv_name = null;
        target.tv_que = null;
        target.ll_option = null;
        target.iv_img_1 = null;
        target.v_shadow_1 = null;
        target.v_progress_1 = null;
        target.iv_img_2 = null;
        target.v_shadow_2 = null;
        target.v_progress_2 = null;
        target.tv_like = null;
        target.tv_comment = null;
        target.tv_share = null;
        target.iv_more = null;
        target.v_friend_selected = null;
        target.iv_left_friend_select = null;
        target.iv_right_friend_select = null;
        target.tv_friend_name = null;
        target.fl_status = null;
    }
}
