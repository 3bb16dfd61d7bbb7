/*
 * Shows one question set as pages in a RecyclerView and records each answer as it is tapped.
 * onBindViewHolder picks a binder from getItemViewType, and the binders attach the shared click
 * listeners. A click writes the choice into the QuestionSet model, redraws the percentages,
 * uploads the answer by starting a service and, after a delay, scrolls to the next page. The
 * adapter changes the QuestionSet and Topic objects it is given (option counts, selectItem,
 * isFromZuji), and it reaches holders through the RecyclerView passed to it. The Context must be a
 * QuestionSetActivity, because the result buttons cast it.
 */
package com.zenlanor.qselect.question.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.questionset.OptionInset;
import com.zenlanor.qselect.model.questionset.QuestionInset;
import com.zenlanor.qselect.model.questionset.QuestionSet;
import com.zenlanor.qselect.model.questionset.ResultInset;
import com.zenlanor.qselect.share.ShareActivity;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.zenlanor.qselect.utils.TypefaceUtil;
import com.zenlanor.qselect.widget.CircleProgressViewGroup;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Pages through one question set. Each question is an item, and for templates with a result one
 * trailing slot follows them for the result page. Two-image questions, list questions and the
 * result use separate layouts but share one holder class.
 */
public class QuestionAdapter extends RecyclerView.Adapter {

    LayoutInflater mInflater;
    /**
     * Q_TYPE_2 is the list layout with one text row per option, Q_TYPE_1 is the side-by-side
     * two-image layout, and Q_TYPE_RESULT is the trailing result page.
     */
    public static final int Q_TYPE_2 = 2;
    public static final int Q_TYPE_1 = 1;
    public static final int Q_TYPE_RESULT = 3;
    /**
     * False only for template 1 sets. When true, the last item position is the result page instead
     * of a question.
     */
    boolean mHasResult;
    Context mContext;
    QuestionSet mQset;
    RecyclerView mParent;
    Topic mTopic;

    /**
     * Set by the again button. While it is true, finishing the set posts no QuestionEvent, and
     * only the template 4 shared case clears it.
     */
    boolean mResetClick;

    /**
     * context is later cast to Activity and QuestionSetActivity. parent must be the RecyclerView
     * showing this adapter, because the click handlers look up holders and scroll through it.
     */
    public QuestionAdapter(Context context, RecyclerView parent, QuestionSet set,
                           Topic topic) {

        mContext = context;
        mParent = parent;
        mQset = set;
        mTopic = topic;
        mInflater = LayoutInflater.from(mContext);
        // This reads the set's templateTag, while bindTypeR and the click handler check the
        // topic's or the set's own tag.
        mHasResult = set.templateTag != 1;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Any type other than 1 or 2 gets the result layout.
        switch (viewType){
            case Q_TYPE_1:layoutId = R.layout.item_question_inset_1;break;
            case Q_TYPE_2:layoutId = R.layout.item_question_inset_2;break;
            default:layoutId = R.layout.item_question_inset_result;break;
        }
        View v = mInflater.inflate(layoutId, parent, false);
        // One holder class serves every layout. Views that are missing from the inflated layout
        // stay null.
        return new QuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each binder reads only the views of its own layout. The result slot has no question of
        // its own, so it is bound without calling questionList.get.
        if(getItemViewType(position) == Q_TYPE_1){
            bindType1((QuestionViewHolder) holder,mQset.questionList.get(position),position);
        }

        if(getItemViewType(position) == Q_TYPE_2){
            bindType2((QuestionViewHolder) holder,mQset.questionList.get(position),position);
        }

        if(getItemViewType(position) == Q_TYPE_RESULT){
            bindTypeR((QuestionViewHolder)holder);
        }

    }

    @Override
    public int getItemCount() {
        // A finished set shows just one item. With a result template, that position is the result
        // page.
        if(mQset.isDone()){
            return 1;
        }
        // Questions plus the trailing result slot when the template has one, e.g. 5 questions give
        // 6 items (5 for template 1). A missing list gives 0.
        return mQset!=null && mQset.questionList!=null ? mQset.questionList.size() + (mHasResult ? 1 : 0) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The result check comes first, because position count-1 is one past the last question and
        // must not index questionList.
        if(mHasResult && position == getItemCount() - 1){
            return Q_TYPE_RESULT;
        }else {
            QuestionInset q = mQset.questionList.get(position);
            // The image layout is used only when there are exactly two options and both have
            // optionType "2". Any other question, for example one with three text options, uses
            // the list layout.
            if(q.optionList.size() == 2){
                OptionInset option1 = q.optionList.get(0);
                OptionInset option2 = q.optionList.get(1);
                if("2".equals(option1.optionType) && "2".equals(option2.optionType)){
                    return Q_TYPE_1;
                }
            }

            return Q_TYPE_2;
        }




    }

    /**
     * Called from onBindViewHolder and again after the final answer, because the result slot may
     * already be bound with an older result. Other templates leave the result views as inflated.
     */
    private void bindTypeR(QuestionViewHolder holder){
        // Templates 4 and 5 fill the result page. A finished set shows the stored result; otherwise
        // the result is derived from the answers so far.
        if(mTopic.templateTag == 4 || mTopic.templateTag == 5){
            if(mQset.isDone()){
                FrescoUtils.fillPicToView(holder.iv_result,mQset.myResult.text1);
                holder.tv_result_title.setText(mQset.myResult.text2);
                holder.tv_result_des.setText(mQset.myResult.text3);
            }else {
                ResultInset resultTemplate4 = mQset.getResult();
                FrescoUtils.fillPicToView(holder.iv_result,resultTemplate4.text1);
                holder.tv_result_title.setText(resultTemplate4.text2);
                holder.tv_result_des.setText(resultTemplate4.text3);
            }

            // When the topic came through isFromZuji, the again button gets new text and
            // fromUser's photo and nickname are shown.
            if(mTopic.isFromZuji){
                holder.bt_again.setText("我也测测看");
                holder.ll_friend_info.setVisibility(View.VISIBLE);
                FrescoUtils.fillPicToView(holder.iv_friend_photo,mTopic.fromUser.headimgurl);
                holder.tv_friend_name.setText(mTopic.fromUser.nickname);
            }else {
                holder.ll_friend_info.setVisibility(View.GONE);
            }

            // Both buttons share one listener, which tells them apart by view id.
            holder.bt_share.setOnClickListener(mResultClicklistener);
            holder.bt_again.setOnClickListener(mResultClicklistener);
        }
    }

    View.OnClickListener mResultClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Share opens ShareActivity with the whole set and logs a tracking event keyed by the
            // topic's group name.
            if(v.getId() == R.id.bt_share){
                ShareActivity.openSharePage((Activity)mContext,mQset,ShareActivity.SHARE_SOURCE_TOPIC);
                HashMap<String, String> map = new HashMap<>();
                map.put("分享",mTopic.groupName);
                TrackUtils.getTrackUtils().onEvent("专题统计",map);
            }
            if(v.getId() == R.id.bt_again){
                // Marks the run as a repeat so that the completion event is skipped. For template
                // 4 reached through isFromZuji, the topic stops counting as shared and the flag
                // stays clear, so the next finish still posts.
                mResetClick = true;
                if(mTopic.templateTag == 4 && mTopic.isFromZuji){
                    mTopic.isFromZuji = false;
                    mResetClick = false;
                }
                ((QuestionSetActivity)mContext).resetQuetionSet();
                HashMap<String, String> map = new HashMap<>();
                map.put("再测一次",mTopic.groupName);
                TrackUtils.getTrackUtils().onEvent("专题统计",map);
                TrackUtils.getTrackUtils().onEvent("theme_again");
            }
        }
    };


    private void bindType2(QuestionViewHolder holder,QuestionInset questionInset,int position){
        // Holders are recycled, so the scroll position, page label, picture and option rows left
        // from an earlier question are reset on every bind.
        holder.sv_container.fullScroll(ScrollView.FOCUS_UP);
        // For example, position 2 of 10 questions shows "3/10".
        holder.tv_page.setText((position + 1) + "/" + mQset.questionList.size());
        holder.tv_question.setText(questionInset.subject1);
        // The picture is the window width less 40 dp, with height equal to width divided by 1.45.
        // For example, a 1080 px window at density 3 gives 960 by 662.
        FrescoUtils.fillPicToView(holder.iv_question,questionInset.subject2,
                WindowUtils.getWindowWidth() - WindowUtils.dp2px(40)
        ,(int)( (WindowUtils.getWindowWidth() - WindowUtils.dp2px(40)) / 1.45));
        holder.iv_question.setImageURI(Uri.parse(questionInset.subject2));
        holder.ll_option_container.removeAllViews();
        // A set with a single question hides the operator bar.
        if(mQset.questionList.size() == 1){
            holder.fl_operator.setVisibility(View.GONE);
        }
        for (int i = 0; i < questionInset.optionList.size(); i++) {
            OptionInset option = questionInset.optionList.get(i);
            View v = mInflater.inflate(R.layout.view_multi_option,holder.ll_option_container,false);
            TextView tv_qnum = (TextView) v.findViewById(R.id.tv_quenum);
            // The row carries the adapter position so that mClickListener can find its question.
            // The row's index in the container becomes the chosen option.
            v.setTag(position);
            TextView tv = (TextView) v.findViewById(R.id.tv_content);
            tv.setText(option.option);
            holder.ll_option_container.addView(v);
            // The label letter comes from the index: 0 gives A, and 2 gives C.
            TypefaceUtil.bindTypeface(tv_qnum,String.valueOf((char)('A' + i)));
        }
        // No animation here, so rebinding an answered question draws the bars at their final size.
        initMutilOptions(holder,questionInset,false);
    }

    private void initMutilOptions(QuestionViewHolder holder,QuestionInset q,boolean needAnim){
        // Percentages are computed once, after the first answer, and are kept on the question.
        if(q.selectItem != -1 && q.percents == null){
            q.initPercents();
        }


        for (int i = 0; i < holder.ll_option_container.getChildCount(); i++) {
            View v = holder.ll_option_container.getChildAt(i);
            ImageView iv_quenum =(ImageView) v.findViewById(R.id.iv_quenum);
            FrameLayout fl_shadow =(FrameLayout) v.findViewById(R.id.fl_shadow);
            TextView tv_shadow=(TextView) v.findViewById(R.id.tv_shadow);
            TextView tv_content=(TextView) v.findViewById(R.id.tv_content);
            // Every row is reset first, since recycled rows may carry an earlier state. For an
            // unanswered question the loop stops here and leaves the rows clickable.
            iv_quenum.setVisibility(View.INVISIBLE);
            fl_shadow.setVisibility(View.INVISIBLE);
            v.setOnClickListener(mClickListener);
            if(q.selectItem != -1){
                // percents is indexed by row, so it needs one entry per option row.
                TypefaceUtil.bindTypeface(tv_shadow,q.percents[i] + "%");

                // Removing the listener locks the answer, so each question can be answered only
                // once.
                v.setOnClickListener(null);
                if(q.selectItem == i){
                    iv_quenum.setVisibility(View.VISIBLE);
                }

                // A 100 percent bar uses the full background drawable.
                fl_shadow.setBackgroundResource(q.percents[i] == 100 ? R.drawable.bg_multi_option_shadow_full :R.drawable.bg_multi_option_shadow);
                final int max = q.percents[i];
                if(needAnim){
                    // A bar starts at 61 dp and grows over the rest of the content width in
                    // proportion to its percentage.
                    final int orgW = WindowUtils.dp2px(61);

                    ValueAnimator anim = ValueAnimator.ofFloat(0f,1f);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float fraction = animation.getAnimatedFraction();
                            // The label and the bar both grow with the animated fraction. For
                            // example, max 40 at fraction 0.5 shows 20%.
                            int curPre = (int) (max * fraction);
                            TypefaceUtil.bindTypeface(tv_shadow,curPre + "%");
                            ViewGroup.LayoutParams lp = fl_shadow.getLayoutParams();
                            //百分比换算长度
                            lp.width = (int) ((tv_content.getWidth() - orgW) * fraction * max / 100.0F) + orgW;
                            fl_shadow.setLayoutParams(lp);

                        }
                    });
                    // 800 ms, which is shorter than the 1500 ms delay before the page scrolls.
                    anim.setDuration(800);
                    anim.start();
                    fl_shadow.setVisibility(View.VISIBLE);

                }else {
                    // Posted so that it runs after layout, when tv_content has a measured width.
                    // For example, a width of 600 px, 61 dp as 183 px and 50 percent give 183 +
                    // 417 * 50 / 100 = 391 px in integer math.
                    fl_shadow.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams lp = fl_shadow.getLayoutParams();
                            //百分比换算长度
                            int orgW = WindowUtils.dp2px(61);
                            lp.width = orgW + (tv_content.getWidth() - orgW) * max / 100;
                            fl_shadow.setLayoutParams(lp);
                            fl_shadow.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }



    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the adapter position set in bindType1 or bindType2.
            int pos = (int)v.getTag();
            QuestionInset que = mQset.questionList.get(pos);
            int nextPos;
            // Stays 0 unless an option row or an image id matches. It also picks the qaid that is
            // uploaded below.
            int selPos = 0;
            if(v.getId() == R.id.ll_option){
                // The row's index among its siblings is the option index.
                selPos = ((ViewGroup)v.getParent()).indexOfChild(v);
                OptionInset inset = que.optionList.get(selPos);
                // The count and the selection are written to the shared question model, and then
                // the tapped question's holder is redrawn with animation.
                inset.count = inset.count + 1;
                que.selectItem = selPos;
                View viewByPosition = mParent.getLayoutManager().findViewByPosition(pos);
                initMutilOptions((QuestionViewHolder) mParent.getChildViewHolder(viewByPosition),que,true);

            }

            // iv_img_1 selects option 0 and iv_img_2 selects option 1.
            if(v.getId() == R.id.iv_img_1 || v.getId() == R.id.iv_img_2){
                if(v.getId() == R.id.iv_img_1 ){
                    selPos = 0;
                }else {
                    selPos = 1;
                }
                OptionInset inset = que.optionList.get(selPos);
                inset.count = inset.count + 1;
                que.selectItem = selPos;
                View viewByPosition = mParent.getLayoutManager().findViewByPosition(pos);
                initTwoOptions((QuestionViewHolder) mParent.getChildViewHolder(viewByPosition),que,true);
            }
            // Branching template: go to the question tagged by the chosen option, otherwise to the result
            if(mQset.templateTag == 4){
                OptionInset option = que.optionList.get(que.selectItem);
                mQset.onOptionSelected(option);
                String go = option.goTag;
                int nextPosTemp = 0;
                for (int i = 0; i < mQset.questionList.size(); i++) {
                    QuestionInset q = mQset.questionList.get(i);
                    // The first question whose tag equals the option's goTag is chosen.
                    if(go.equals(q.tag)){
                        nextPosTemp = i;
                        break;
                    }
                }
                // Index 0 also stands for no match, so a goTag that points at the first question
                // also leads to the result slot. For example, with no match among 6 items, nextPos
                // is 5.
                if(nextPosTemp == 0){
                    nextPos = getItemCount() - 1;
                }else{
                    nextPos = nextPosTemp;
                }
            }else {
                // Other templates step to the next position. On the last question of template 1
                // this equals getItemCount(), so no scroll happens.
                nextPos = pos + 1;
            }


            // Never scrolls back to position 0 or past the end. The delay lets the 800 ms bar
            // animation finish before the page moves.
            if(nextPos != 0 && nextPos < getItemCount()){
                final int i = nextPos;
                mParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mParent.smoothScrollToPosition(i);
                    }
                },1500);

            }

            // Each answer is uploaded by starting a service with the chosen option's qaid.
            // setPackage keeps the intent inside this app, which Android 5.0 and later require for
            // service intents that have no component.
            Intent i = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SINGLE);
            i.putExtra(Constants.DATA_KEY_QUESTION,que.optionList.get(selPos).qaid);
            i.setPackage(mContext.getPackageName());
            mContext.startService(i);

            // Runs only when this answer leads to the result slot of a template 4 or 5 set.
            if((mQset.templateTag == 4 || mQset.templateTag == 5)&& nextPos == getItemCount() - 1){
                // Builds the result from the answers, passing the topic's isFromZuji, and then
                // uploads the whole set together with its topic.
                mQset.generateResultTemp5(mTopic.isFromZuji);

                Intent service = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SET);
                service.putExtra(Constants.DATA_KEY_QUESTION,mQset);
                service.putExtra(Constants.REQUEST_DATA_KEY_TOPIC,mTopic);
                service.setPackage(mContext.getPackageName());
                mContext.startService(service);

                // If the result page is already laid out, it may still hold an older result, so it
                // is rebound now. Otherwise onBindViewHolder binds it when it scrolls into view.
                View positionV = mParent.getLayoutManager().findViewByPosition(nextPos);
                if(positionV != null){
                    RecyclerView.ViewHolder holder = mParent.getChildViewHolder(positionV);
                    bindTypeR((QuestionViewHolder) holder);
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("完成",mTopic.groupName);
                TrackUtils.getTrackUtils().onEvent("专题统计",map);
                TrackUtils.getTrackUtils().onEvent("theme_finish");
                // A run started by the again button posts no event.
                if(!mResetClick){
                    QuestionEvent event = new QuestionEvent();
                    event.flag = false;
                    event.que = new Question();
                    event.que.templateTag = 4;
                    event.source = -1;
                    EventBus.getDefault().post(event);
                }



            }
        }
    };


    private void bindType1(QuestionViewHolder holder,QuestionInset questionInset,int position){

        holder.tv_page.setText((position + 1) + "/" + mQset.questionList.size());
        holder.tv_question.setText(questionInset.subject1);
        // Each image is half the window wide, with height equal to width divided by 0.62. For
        // example, 1080 px gives 540 by 870.
        int picW = WindowUtils.getWindowWidth() / 2;
        int picH = (int)(WindowUtils.getWindowWidth() / 2 / 0.62);
        FrescoUtils.fillPicToView(holder.iv_img_1,questionInset.optionList.get(0).option,picW,picH);
        FrescoUtils.fillPicToView(holder.iv_img_2,questionInset.optionList.get(1).option,picW,picH);
        // Both images carry the adapter position for mClickListener.
        holder.iv_img_1.setTag(position);
        holder.iv_img_2.setTag(position);
        // A single question hides the page label and shrinks the operator bar to 20 dp.
        if(mQset.questionList.size() == 1){
            holder.tv_page.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams lp = holder.fl_operator.getLayoutParams();
            lp.height = WindowUtils.dp2px(20);
            holder.fl_operator.setLayoutParams(lp);
        }

        initTwoOptions(holder,questionInset,false);
    }

    private void initTwoOptions(QuestionViewHolder holder,QuestionInset q,boolean needAnim){
        // Overlays, progress rings and listeners are reset first, because the holder may be
        // recycled from another question.
        holder.v_shadow_1.setVisibility(View.INVISIBLE);
        holder.v_shadow_2.setVisibility(View.INVISIBLE);
        holder.v_progress_1.setVisibility(View.GONE);
        holder.v_progress_2.setVisibility(View.GONE);
        holder.iv_img_1.setOnClickListener(mClickListener);
        holder.iv_img_2.setOnClickListener(mClickListener);
        if(q.selectItem != -1 && q.percents == null){
            q.initPercents();
        }

        // Once the question is answered, both images lose their click listeners and show their
        // percentage rings. Only the click path passes needAnim as true.
        if(q.selectItem != -1){
            holder.v_shadow_1.setVisibility(View.VISIBLE);
            holder.v_shadow_2.setVisibility(View.VISIBLE);
            holder.iv_img_1.setOnClickListener(null);
            holder.iv_img_2.setOnClickListener(null);


            holder.v_progress_1.setProgress(q.percents[0],needAnim);
            holder.v_progress_1.setSelectStatus(q.selectItem == 0);
            holder.v_progress_2.setProgress((q.percents[1]),needAnim);
            holder.v_progress_2.setSelectStatus(q.selectItem == 1);

            holder.v_progress_1.setVisibility(View.VISIBLE);
            holder.v_progress_2.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Holds the views of all three layouts. findViews looks up every id in each layout, so fields
     * that belong to another layout are null, and each binder reads only its own.
     */
    private class QuestionViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_page;
        private TextView tv_question;
        private SimpleDraweeView iv_img_1;
        private View v_shadow_1;
        private SimpleDraweeView iv_img_2;
        private View v_shadow_2;
        private CircleProgressViewGroup v_progress_1;
        private CircleProgressViewGroup v_progress_2;
        private FrameLayout fl_operator;

        private ScrollView sv_container;
        private LinearLayout ll_option_container;
        private SimpleDraweeView iv_question;

        private SimpleDraweeView iv_result;
        private TextView tv_result_title;
        private TextView tv_result_des;
        private Button bt_again;
        private Button bt_share;
        private ImageView iv_icon;

        private View ll_friend_info;
        private SimpleDraweeView iv_friend_photo;
        private TextView tv_friend_name;

        private void findViews(View v){
            tv_page = (TextView) v.findViewById(R.id.tv_page);
            tv_question = (TextView) v.findViewById(R.id.tv_question);
            iv_img_1 = (SimpleDraweeView) v.findViewById(R.id.iv_img_1);
            v_shadow_1 =  v.findViewById(R.id.v_shadow_1);
            v_progress_1 =(CircleProgressViewGroup) v.findViewById(R.id.v_progress_1);
            iv_img_2 = (SimpleDraweeView) v.findViewById(R.id.iv_img_2);
            v_shadow_2 = v.findViewById(R.id.v_shadow_2);
            v_progress_2 =(CircleProgressViewGroup) v.findViewById(R.id.v_progress_2);
            fl_operator = (FrameLayout) v.findViewById(R.id.fl_operator);

            iv_friend_photo = (SimpleDraweeView) v.findViewById(R.id.iv_friend_photo);
            tv_friend_name = (TextView) v.findViewById(R.id.tv_friend_name);
            ll_friend_info =  v.findViewById(R.id.ll_friend_info);

            iv_result = (SimpleDraweeView) v.findViewById(R.id.iv_result);
            iv_icon =(ImageView) v.findViewById(R.id.iv_icon);
            tv_result_title = (TextView) v.findViewById(R.id.tv_result_title);
            tv_result_des = (TextView) v.findViewById(R.id.tv_result_des);
            bt_again = (Button) v.findViewById(R.id.bt_again);
            bt_share =(Button) v.findViewById(R.id.bt_share);

            sv_container = (ScrollView) v.findViewById(R.id.sv_container);
            tv_question = (TextView) v.findViewById(R.id.tv_question);
            iv_question = (SimpleDraweeView) v.findViewById(R.id.iv_question);
            ll_option_container = (LinearLayout) v.findViewById(R.id.ll_option_container);
            tv_page = (TextView) v.findViewById(R.id.tv_page);
        }



        public QuestionViewHolder(View v) {
            super(v);
            findViews(v);

        }
    }
}
