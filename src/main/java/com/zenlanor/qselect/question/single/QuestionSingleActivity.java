/*
 * Shows one two-picture question, reached from a Moment carried in the launch intent. It lets the
 * user answer it, like, comment, share, report it, or open the author's space. onCreate reads the
 * Moment and asks QuestionSinglePresenter for the question; the presenter calls back
 * onGetQuestionBegin, then onGetQuestion or onGetQuestionFailed, which switch fl_status between
 * its states. onGetQuestion stores the result in mQuestion, and initViews fills the views from it,
 * so every handler set there reads and changes that one shared object. Answering updates counts
 * locally, starts upload services, caches the question with Hawk and posts a QuestionEvent.
 */
package com.zenlanor.qselect.question.single;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.comment.CommentActivity;
import com.zenlanor.qselect.dialog.ReportDialog;
import com.zenlanor.qselect.event.CommentUpdateEvent;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.questionset.Moment;
import com.zenlanor.qselect.share.ShareActivity;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.zenlanor.qselect.widget.CircleProgressViewGroup;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

public class QuestionSingleActivity extends BaseMvpActivity<IQuestionSingleView, QuestionSinglePresenter> implements IQuestionSingleView {

    @Bind(R.id.fl_status)
    ViewGroup fl_status;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_sub)
    ImageView iv_sub;
    @Bind(R.id.iv_photo)
    SimpleDraweeView iv_photo;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_que)
    TextView tv_que;
    @Bind(R.id.ll_options)
    View ll_option;

    @Bind(R.id.iv_img_1)
    SimpleDraweeView iv_img_1;
    @Bind(R.id.v_shadow_1)
    View v_shadow_1;
    @Bind(R.id.v_progress_1)
    CircleProgressViewGroup v_progress_1;

    @Bind(R.id.iv_img_2)
    SimpleDraweeView iv_img_2;
    @Bind(R.id.v_shadow_2)
    View v_shadow_2;
    @Bind(R.id.v_progress_2)
    CircleProgressViewGroup v_progress_2;

    @Bind(R.id.tv_like)
    TextView tv_like;
    @Bind(R.id.tv_comment)
    TextView tv_comment;
    @Bind(R.id.tv_share)
    TextView tv_share;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.v_friend_selected)
    ViewGroup v_friend_selected;
    @Bind(R.id.iv_left_friend_select)
    View iv_left_friend_select;
    @Bind(R.id.iv_right_friend_select)
    View iv_right_friend_select;
    @Bind(R.id.tv_friend_name)
    TextView tv_friend_name;

    /**
     * Created on the first tap of iv_more by showReportDialog and reused for later taps.
     */
    Dialog mReportDialog;

    /**
     * Null until the first successful load; the click handlers, initOptions and onEvent all read
     * and change this same instance.
     */
    Question mQuestion;
    /**
     * Comes from the launch intent; its gid and uid drive both the first load and every reload.
     */
    Moment mMoment;

    @Override
    public void onGetQuestionBegin() {
        // Called by the presenter before it sends the request, so the loading state shows while
        // the request is in flight.
        changeViewStatus(fl_status, VIEW_STATUS_LOADING);
    }

    @Override
    public void onGetQuestion(Question data) {
        // The success state is set before the views are filled, so initViews runs on a container
        // that is already visible.
        changeViewStatus(fl_status, VIEW_STATUS_SUCCESS);
        this.mQuestion = data;
        initViews();
    }

    @Override
    protected void onErrorToReload() {
        // Repeats the same request onCreate made, using the ids from mMoment, which is set before
        // any request can fail.
        getPresenter().getQuestion(mMoment.gid, mMoment.uid);
    }

    @Override
    public void onGetQuestionFailed(Throwable e) {
        changeViewStatus(fl_status, VIEW_STATUS_FAILED);
    }

    @Override
    public QuestionSinglePresenter createPresenter() {
        return new QuestionSinglePresenter();
    }

    /**
     * Expects an intent built like openSingleQuestionActivity's, since mMoment.gid and mMoment.uid
     * are read right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subscription lasts until onDestroy, so onEvent can arrive before the question has
        // loaded; onEvent checks for that.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        mMoment = (Moment) getIntent().getSerializableExtra(Constants.KEY_DATA_MOMENT);
        setContentView(R.layout.activity_question_single);
        // iv_back is used right after setContentView, so the bound fields must already be set by
        // then.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The sub button is hidden on this screen.
        iv_sub.setVisibility(View.GONE);
        getPresenter().getQuestion(mMoment.gid, mMoment.uid);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Needs mQuestion to be set and to have at least two options, because options 0 and 1 are read
     * without checks.
     */
    private void initViews() {
        // When WindowUtils reports that text views get extra bottom spacing, 18 pixels are removed
        // from the bottom padding of the question text.
        if (WindowUtils.isTextViewHasBottomSpacing()) {
            tv_que.setPadding(tv_que.getPaddingLeft(), tv_que.getPaddingTop()
                    , tv_que.getPaddingRight(), tv_que.getPaddingBottom() - 18);
        }

        // After the presenter's shift, followSelected of -1 means the friend made no choice. The
        // marker is also hidden when the moment's state is 1 or when the moment belongs to the
        // logged-in user.
        if (mQuestion.followSelected == -1 || mMoment.state == 1 || mMoment.uid.equals(DataCenter.getDataCenter().getUserID())) {
            v_friend_selected.setVisibility(View.GONE);
        } else {
            // The marker is placed from ll_option's bottom edge, which is known only after layout,
            // so the work waits for a global layout pass.
            ll_option.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the placement runs once and not on
                    // every later layout.
                    ll_option.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int bottom = ll_option.getBottom();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v_friend_selected.getLayoutParams();
                    // The marker's bottom sits 8 dp above the options' bottom. For example, a
                    // bottom of 600 px, a height of 60 px and dp2px(8) giving 24 px yield a top
                    // margin of 516 px.
                    lp.topMargin = bottom - v_friend_selected.getHeight() - WindowUtils.dp2px(8);
                    // A followSelected of 0 marks the friend's pick as the left option; any other
                    // value gets the right-hand background and gravity.
                    if (mQuestion.followSelected == 0) {
                        v_friend_selected.setBackgroundResource(R.drawable.bg_single_friend_select_left);
                        iv_left_friend_select.setVisibility(View.GONE);
                    } else {
                        v_friend_selected.setBackgroundResource(R.drawable.bg_single_friend_select_right);
                        // Only the right-hand case changes gravity; the left case keeps the
                        // gravity the layout already has.
                        lp.gravity = Gravity.RIGHT;
                        iv_right_friend_select.setVisibility(View.GONE);
                    }
                    v_friend_selected.setLayoutParams(lp);
                    tv_friend_name.setText(mMoment.nickname);
                }
            });
        }

        // The author's avatar, name, participant count, question text and the like and comment
        // counts are filled from the loaded question.
        FrescoUtils.fillPicToView(iv_photo, mQuestion.headimgurl);
        tv_name.setText(mQuestion.nickname);
        tv_num.setText(mQuestion.participateNum + "参与");
        tv_que.setText(mQuestion.groupName);
        // This plain count is replaced with icon and count by initLikeInfo at the end of
        // initViews.
        tv_like.setText(mQuestion.praiseNum + "");
        tv_comment.setText(mQuestion.commentNum + "");

        // The two option pictures come from the first two entries of getOptions, in the same order
        // as the indices used by selected.
        FrescoUtils.fillPicToView(iv_img_1, mQuestion.getOptions().get(0).option);
        FrescoUtils.fillPicToView(iv_img_2, mQuestion.getOptions().get(1).option);

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });

        // A question already liked takes no tap. Otherwise the handler removes itself on the first
        // tap, so only one like is allowed per load.
        // praiseNum is raised locally, and the presenter does not lower it on
        // failure.
        tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                if (mQuestion.isLiked) return;
                tv_like.setOnClickListener(null);
                // The request reads isLiked as the current state, so it is sent before the flag
                // is set.
                getPresenter().likeQuestion(mQuestion);
                mQuestion.praiseNum++;
                mQuestion.isLiked = true;
                initLikeInfo(tv_like, mQuestion);
            }
        });

        // Opens CommentActivity for this question; updated counts come back through onEvent.
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评论
                CommentActivity.openCommentActivity(QuestionSingleActivity.this, mQuestion);
            }
        });
        // Opens the share page for this question, marked with the group share source.
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                ShareActivity.openSharePage(QuestionSingleActivity.this, mQuestion, ShareActivity.SHARE_SOURCE_GROUP);
            }
        });

        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the author's id, name and avatar are copied from the question into the User
                // passed to the space page.
                User user = new User();
                user.uid = mQuestion.uid;
                user.nickname = mQuestion.nickname;
                user.headimgurl = mQuestion.headimgurl;
                SpaceActivity.openSpacePage(QuestionSingleActivity.this, user);
            }
        });

        // The option views are set up from mQuestion.selected before the like icon is drawn.
        initOptions();

        initLikeInfo(tv_like, mQuestion);

    }

    /**
     * Takes a View and casts it to TextView, so the caller must pass a TextView. The icon and
     * count are both read from q.
     */
    void initLikeInfo(View tvLike, Question q) {
        TextView tv_like = (TextView) tvLike;
        // A liked question gets the fixed selected icon; an unliked one gets the selector
        // drawable.
        Drawable drawable = getResources().getDrawable(q.isLiked ? R.drawable.but_shequ_zan_selected : R.drawable.group_like_selector);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first, or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_like.setCompoundDrawables(drawable, null, null, null);
        tv_like.setText(q.praiseNum + "");
    }

    /**
     * EventBus calls this by name for each CommentUpdateEvent while registered. Only an event for
     * the question shown changes the count, which comes from the event's question.
     */
    public void onEvent(CommentUpdateEvent event) {
        // Events for other questions, or events that arrive before the first load, are ignored.
        // Only the comment count on screen changes.
        if (mQuestion == null || !mQuestion.equals(event.question)) return;
        tv_comment.setText(event.question.commentNum + "");
        //do update comment num
    }

    /**
     * A selected value of -1 means the question is unanswered. Any other value is the chosen
     * option's index and shows the results.
     */
    private void initOptions() {
        int selectPos = mQuestion.selected;
        // When the question is unanswered, the shadows and progress circles are hidden and both
        // pictures take taps through mSelectListener.
        if (selectPos == -1) {
            v_shadow_1.setVisibility(View.INVISIBLE);
            v_shadow_2.setVisibility(View.INVISIBLE);
            v_progress_1.setVisibility(View.GONE);
            v_progress_2.setVisibility(View.GONE);

            iv_img_1.setOnClickListener(mSelectListener);
            iv_img_2.setOnClickListener(mSelectListener);
        } else {
            v_shadow_1.setVisibility(View.VISIBLE);
            v_shadow_2.setVisibility(View.VISIBLE);
            v_progress_1.setVisibility(View.VISIBLE);
            v_progress_2.setVisibility(View.VISIBLE);

            // Once an answer exists, the picture listeners are cleared, so the question cannot be
            // answered again.
            iv_img_1.setOnClickListener(null);
            iv_img_2.setOnClickListener(null);

            // Percents are computed only if the loaded question does not carry them already.
            if (mQuestion.percents == null)
                mQuestion.initPercents();

            // Passing false here means a question that was already answered shows its results
            // without the animation used right after a new answer.
            v_progress_1.setProgress(mQuestion.percents[0], false);
            v_progress_1.setSelectStatus(selectPos == 0);
            v_progress_2.setProgress(mQuestion.percents[1], false);
            v_progress_2.setSelectStatus(selectPos == 1);
        }
    }

    /**
     * The dialog is built once and the same instance is shown on later taps.
     */
    private void showReportDialog() {
        if (mReportDialog == null) {
            mReportDialog = new ReportDialog(this);
        }
        mReportDialog.show();
    }

    /**
     * Runs on the first tap on either picture. It records the answer locally, shows the results,
     * sends the answer out and notifies other screens.
     */
    View.OnClickListener mSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Counts are raised locally before any upload, so the screen shows the new answer at
            // once. A tap on iv_img_1 adds one to option 0; any other view adds one to option 1.
            mQuestion.participateNum++;
            tv_num.setText(mQuestion.participateNum + "人参与");
            int selectPos = 0;
            if (v.getId() == R.id.iv_img_1) {
                selectPos = 0;
                mQuestion.getOptions().get(0).count++;
            } else {
                selectPos = 1;
                mQuestion.getOptions().get(1).count++;
            }
            mQuestion.selected = selectPos;
            v_shadow_1.setVisibility(View.VISIBLE);
            v_shadow_2.setVisibility(View.VISIBLE);
            v_progress_1.setVisibility(View.VISIBLE);
            v_progress_2.setVisibility(View.VISIBLE);

            // Both listeners are cleared so a second tap cannot count a second answer.
            iv_img_1.setOnClickListener(null);
            iv_img_2.setOnClickListener(null);


            // Percents are recomputed from the updated counts, then shown with animation.
            mQuestion.initPercents();
            v_progress_1.setProgress(mQuestion.percents[0], true);
            v_progress_1.setSelectStatus(selectPos == 0);
            v_progress_2.setProgress(mQuestion.percents[1], true);
            v_progress_2.setSelectStatus(selectPos == 1);

            // The single-answer upload carries only the chosen option's qaid, and setPackage keeps
            // the intent inside this app.
            Intent i = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SINGLE);
            i.putExtra(Constants.DATA_KEY_QUESTION, mQuestion.getOptions().get(selectPos).qaid);
            i.setPackage(getPackageName());
            startService(i);
            // The answered question is stored with Hawk under MY_QUESTION_ANSWERD_PREFIX plus its
            // gid.
            Hawk.put(Constants.MY_QUESTION_ANSWERD_PREFIX + mQuestion.gid, mQuestion);
            // The whole question is also uploaded, but only when a user is logged in.
            if (DataCenter.getDataCenter().isLogin()) {
                Intent iSet = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SET);
                iSet.putExtra(Constants.DATA_KEY_QUESTION, mQuestion);
                iSet.setPackage(getPackageName());
                startService(iSet);//上传回答结果到服务器
            }

            // The event carries the updated question and this activity's hashCode.
            EventBus.getDefault().post(new QuestionEvent(false, mQuestion, hashCode()));
        }
    };

    /**
     * Puts the Moment under KEY_DATA_MOMENT, which onCreate reads back.
     */
    public static void openSingleQuestionActivity(Activity activity, Moment moment) {
        Intent intent = new Intent(activity, QuestionSingleActivity.class);
        intent.putExtra(Constants.KEY_DATA_MOMENT, moment);
        activity.startActivity(intent);
    }
}
