/*
 * Shows the home question feed inside a pull-to-refresh container and wires a HomeAdapter to an
 * MVP presenter. onViewCreated registers for EventBus, builds the list and starts the first load.
 * The presenter answers through the IHomeView callbacks, which switch fl_content between loading,
 * success and failure states and pass questions and recommended topics to the adapter.
 * Pull-to-refresh stays off until a load succeeds. Login and question events keep the adapter's
 * answers in step with changes made elsewhere, and the banner's auto-play follows onResume and
 * onPause.
 */
package com.zenlanor.qselect.main.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpFragment;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.event.LoginEvent;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.utils.ThrowableUtils;
import com.zenlanor.quick.QuickApplication;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Field;
import java.util.List;

public class HomeFragment extends BaseMvpFragment<IHomeView, HomePresenter> implements IHomeView {

    @Bind(R.id.v_status_bar) View v_status_bar;
    @Bind(R.id.ptr_container) PtrClassicFrameLayout ptr_container;
    @Bind(R.id.rv_home) RecyclerView rv_home;
    @Bind(R.id.fl_content) ViewGroup fl_content;

    /**
     * Created in onViewCreated; the lifecycle callbacks and event handlers below all depend on it.
     */
    HomeAdapter mAdapter;
    boolean mIsFirst = true;

    @Override protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override public void onResume() {
        super.onResume();
        mAdapter.startBarLoop();
    }

    @Override public void onPause() {
        super.onPause();
        mAdapter.endBarLoop();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        ViewGroup.LayoutParams lp = v_status_bar.getLayoutParams();
        lp.height = 0;
        v_status_bar.setLayoutParams(lp);
        rv_home.setLayoutManager(new LinearLayoutManager(QuickApplication.getInstance()));
        mAdapter = new HomeAdapter(rv_home, getActivity(), this);
        rv_home.setAdapter(mAdapter);

        ptr_container.setPtrHandler(new PtrDefaultHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                initData(true);
            }
        });
        // Turned on only after a successful load in onGetHomeQuestions, and off again after a
        // failed first load.
        ptr_container.setEnabled(false);
        //不拦截左右滑动事件
        ptr_container.disableWhenHorizontalMove(true);
        // Sets the library's private paging slop to the system touch slop by reflection. If the
        // field is missing or cannot be set, the exception is swallowed and the library's own
        // value stays.
        try {
            Field field = PtrFrameLayout.class.getDeclaredField("mPagingTouchSlop");
            field.setAccessible(true);
            field.set(ptr_container, ViewConfiguration.getTouchSlop());
        } catch (Exception e) {
        }
        //间隔
        rv_home.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != rv_home.getAdapter().getItemCount() - 1)
                    outRect.bottom = WindowUtils.dp2px(10);
            }
        });



        initData(false);
    }

    /**
     * isRefresh is true only when the load starts from pull-to-refresh.
     */
    private void initData(boolean isRefresh) {
        getPresenter().getHomeQuetions(isRefresh);
    }

    @Override public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override public void onGetHomeQuestionsBegin(boolean isRefresh) {
        // A refresh shows its own pull header, so the full-area loading state is used only for the
        // other loads.
        if (!isRefresh) {
            changeViewStatus(fl_content, VIEW_STATUS_LOADING);
        }
    }

    @Override public void onGetHomeQuestions(boolean isRefresh, ArrayModel<Question> ques) {
        if (isRefresh) ptr_container.refreshComplete();
        ptr_container.setEnabled(true);
        changeViewStatus(fl_content, VIEW_STATUS_SUCCESS);
        // A null list in the result is ignored by setData, and the current rows stay.
        mAdapter.setData(ques.list);
    }

    @Override public void onGetHomeQuestionsFailed(Throwable e, boolean isRefresh) {
        // A failed refresh only shows a toast and keeps the list already shown. A failed first
        // load picks a failure state by the kind of error.
        if (isRefresh) {
            ptr_container.refreshComplete();
            Toast.makeText(QselectApplication.getInstance(), ThrowableUtils.convert(e),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (ThrowableUtils.isNetWorkError(e)) {
                changeViewStatus(fl_content, VIEW_STATUS_FAILED,R.drawable.icon_no_network,"当前网络不可用");
            } else if(ThrowableUtils.isNoDataError(e)){
                // getItemCount is 0 only while no list has been set; once one is set there are at
                // least 2 rows. A no-data error after earlier data therefore leaves the status as
                // it was.
                if(mAdapter == null || mAdapter.getItemCount() <= 0){
                    changeViewStatus(fl_content, VIEW_STATUS_FAILED,-1,"没有一个题目,这么神奇吗?");
                }
            }  else
                changeViewStatus(fl_content, VIEW_STATUS_FAILED);
            ptr_container.setEnabled(false);
        }
    }

    @Override public void onGetHomeRecommandTopics(List<Topic> topics) {
        mAdapter.setRecommandTopic(topics);
    }

    /**
     * Reloads as a first load, so the loading state shows again.
     */
    @Override protected void onErrorToReload() {
        getPresenter().getHomeQuetions(false);
    }

    /**
     * Scrolls to the top and then starts pull-to-refresh in code, which ends in initData(true)
     * through the handler set in onViewCreated.
     */
    public void refresh() {
        rv_home.getLayoutManager().scrollToPosition(0);
        ptr_container.autoRefresh();
    }

    @Override public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //登录重置用户答案
    public void onEvent(LoginEvent event) {
        LogUtils.d("home fragment get login event");
        mAdapter.resetUserAnswer();
    }

    /**
     * The source is compared with this fragment's hashCode, the same value HomeAdapter passes when
     * it posts, so only answers made elsewhere are applied here.
     */
    public void onEvent(QuestionEvent event) {
        //更新item
        if (!event.flag && event.source != hashCode()) {
            mAdapter.notifyItemChanged(event.que);
        }
    }

    @Override public void onNetStatusChanged(boolean isAvailable) {
        //有网络且界面完全没有列表->刷新
        if (isAvailable && mAdapter.getItemCount() == 0) {
            initData(false);
        }
    }

    public void onPageSelected() {
        if (mIsFirst) {
            mIsFirst = false;
         }
    }
}
