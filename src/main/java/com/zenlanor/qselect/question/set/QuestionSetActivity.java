/*
 * Shows one topic's question set as a horizontal pager with back and share buttons. onCreate reads
 * the Topic that openQuestionSetActivity put into the Intent, sets up the views and asks the
 * presenter to load the set. The presenter reports back through the three onGetQuestionsByTopic
 * callbacks, which switch fl_content between loading, success and failed states. mSet and mAdapter
 * stay null until a load succeeds, and the share button, reset and reconnect handling depend on
 * them.
 */
package com.zenlanor.qselect.question.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.questionset.QuestionInset;
import com.zenlanor.qselect.model.questionset.QuestionSet;
import com.zenlanor.qselect.share.ShareActivity;
import com.zenlanor.qselect.uilib.RecyclerViewPager.CustomViewPager;
import com.zenlanor.qselect.uilib.RecyclerViewPager.RecyclerViewPager;
import com.zenlanor.qselect.utils.ThrowableUtils;

import java.util.HashMap;

/*************************************************************************
 * 专题活动，里面使用viewpager做为问题展请界面。MVPActivity类
 *************************************************************************/

public class QuestionSetActivity extends BaseMvpActivity<IQuestionView, QuestionPresenter> implements IQuestionView {

    /**
     * Intent extra key written by openQuestionSetActivity and read in onCreate; both must use this
     * same key.
     */
    private static final String requestParam = "request_key_topic";

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.rv_questions)
    CustomViewPager rv_questions;
    @Bind(R.id.fl_content)
    ViewGroup fl_content;
    @Bind(R.id.iv_share)
    ImageView iv_share;

    QuestionAdapter mAdapter;//自定义的ViewPager的适配器。

    /**
     * Stays null until the first successful load and is replaced by every later one.
     */
    QuestionSet mSet;//问题集实体类
    Topic mTopic;//专题响应实体类

    /**
     *    初始化
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionset);//加载布局
        // Every load and the title use mTopic, so the Intent must carry a Topic under
        // requestParam.
        mTopic = (Topic) getIntent().getSerializableExtra(requestParam);//获取专题响应实体类，以序列化放方式

        initViews();//初始化View
        // Ordinary loads pass false; only resetQuetionSet passes true, and only for a finished
        // set.
        getPresenter().getQuestionSetByTopic(mTopic, false);//获取问题集数据

        // Records a statistics event tagged with the topic's group name each time the page is
        // opened.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("参与",mTopic.groupName);
        TrackUtils.getTrackUtils().onEvent("专题统计",map);

    }

    /**
     *    View初始化，并为退出按钮、分享按钮添加点击事件
     */
    private void initViews() {

        iv_back.setOnClickListener(new View.OnClickListener() {//退出按钮
            @Override
            public void onClick(View v) {
                QuestionSetActivity.this.finish();
            }
        });
        tv_title.setText(mTopic.groupName);//设置专题名称

        rv_questions.setLayoutManager(new LinearLayoutManager(QselectApplication.getInstance(), LinearLayoutManager.HORIZONTAL, false));//设置线性布局管理器

        iv_share.setOnClickListener(new View.OnClickListener() {//分享按钮
            @Override
            public void onClick(View v) {
                ShareActivity.openSharePage(QuestionSetActivity.this,mSet, ShareActivity.SHARE_SOURCE_TOPIC);//打开分享页面
            }
        });
        // Once shown, the share button is never hidden again by this listener.
        rv_questions.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                    // Pages can change before data arrives, hence the null check.
                    if(mSet!=null) {
                        // Position questionList.size() lies past the last question index, e.g. 5
                        // for five questions indexed 0 to 4.
                        if (mSet.isDone() ||
                                (mSet.questionList.size() == newPosition))
                            iv_share.setVisibility(View.VISIBLE);//让分享按钮可见
                    }
            }
        });
    }


    @Override
    public QuestionPresenter createPresenter() {//建立视图的presenter
        return new QuestionPresenter();
    }


    @Override
    public void onGetQuestionsByTopicBegin() {
        changeViewStatus(fl_content, VIEW_STATUS_LOADING);
    }//开始获取数据

    @Override
    public void onGetQuestionsByTopic(QuestionSet questionSet) {//获取数据
        // The topic is attached before the adapter is built from this set.
        questionSet.topicRef = mTopic;

        changeViewStatus(fl_content, VIEW_STATUS_SUCCESS);

        mSet = questionSet;
        // A new adapter replaces any earlier one on every successful load, including a reset
        // reload.
        mAdapter = new QuestionAdapter(this, rv_questions, questionSet, mTopic);
        rv_questions.setAdapter(mAdapter);
        mSet.gid = mTopic.gid;

        if (mSet.isDone()) {
            iv_share.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onGetQuestionsByTopicFailed(Throwable e) {//获取数据失败
        // Network errors get a dedicated icon and a "network unavailable" message; other errors
        // use the default failed view.
        if(ThrowableUtils.isNetWorkError(e)){
            changeViewStatus(fl_content, VIEW_STATUS_FAILED, R.drawable.icon_no_network, "当前网络不可用");
        }else {
            changeViewStatus(fl_content, VIEW_STATUS_FAILED);
        }
    }


    @Override
    protected void onErrorToReload() {
        getPresenter().getQuestionSetByTopic(mTopic, false);
    }

    public static final void openQuestionSetActivity(Activity context, Topic topic) {
        Intent intent = new Intent(context, QuestionSetActivity.class);
        intent.putExtra(requestParam, topic);
        context.startActivity(intent);
    }

    /**
     * A finished set is reloaded through the presenter. Otherwise each answer is cleared locally
     * (selectItem -1, percents null), results are reset and the pager returns to the first page.
     * Both mSet and mAdapter must already be set.
     */
    public void resetQuetionSet(){
        if(mSet.isDone()){
            getPresenter().getQuestionSetByTopic(mTopic,true);
        }else {
            for (QuestionInset q :
                    mSet.questionList) {
                q.selectItem = -1;
                q.percents = null;
            }
            mSet.resultWidget.clear();
            mSet.matchResult = 0;
            mSet.matchPos = 0;
            mAdapter.notifyDataSetChanged();
            rv_questions.scrollToPosition(0);
        }

    }

    @Override
    public void onNetStatusChanged(boolean availible){
        // Refetches only while no adapter exists, that is, before any successful load; once data
        // is shown, a restored connection changes nothing.
        if(availible){
            if(mAdapter==null)
                getPresenter().getQuestionSetByTopic(mTopic, false);
        }
    }

}
