/*
 * Screen that lists the comments on one question and lets a logged-in user post a new one.
 * onCreate reads the Question from the launching Intent, then sets up the adapter and the
 * pull-to-refresh container and asks CommentPresenter for pages. The presenter answers through the
 * ICommentView callbacks, which switch the status frame, end refreshes and feed the adapter.
 * Posting goes through sendComment, which checks login, the in-flight flag and empty text, while
 * the add callbacks lock and unlock the input controls. Closing the screen posts a
 * CommentUpdateEvent carrying the question to the EventBus.
 */
package com.zenlanor.qselect.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.LoadingMoreAdapter;
import com.zenlanor.qselect.base.utils.KeyboardUtils;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.StringUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.event.CommentUpdateEvent;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Comment;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.user.LoginActivity;
import com.zenlanor.qselect.utils.ThrowableUtils;
import com.zenlanor.quick.QuickApplication;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommentActivity extends BaseMvpActivity<ICommentView, CommentPresenter> implements ICommentView, TextView.OnEditorActionListener {

    public static int REQUEST_CODE_COMMENT = 100;
    public static int RESULT_CODE_COMMENT = 100;

    @Bind(R.id.ptr_container)
    PtrClassicFrameLayout ptr_container;
    @Bind(R.id.rv_comment)
    RecyclerView rv_comment;
    @Bind(R.id.fl_status)
    FrameLayout fl_status;

    @Bind(R.id.et_comment)
    EditText et_comment;
    @Bind(R.id.bt_send)
    TextView bt_send;
    @Bind(R.id.iv_back)
    View iv_back;

    CommentAdapter mAdapter;

    /**
     * Question whose comments are shown; read in onCreate and used by the adapter header, every
     * page request and each new comment.
     */
    Question mQuestion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Must be set before initViews, because the adapter and the first initData call both read
        // mQuestion.
        mQuestion = (Question) getIntent().getSerializableExtra(Constants.DATA_KEY_QUESTION);
        LogUtils.d("2 open commit activity:" + mQuestion);
        initViews();
    }

    private void initViews() {

        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentAdapter(this, rv_comment,mQuestion);
        rv_comment.setAdapter(mAdapter);


        // Pulling stays off until the first page arrives, since onGetComments is what enables it.
        ptr_container.setEnabled(false);
        ptr_container.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                initData(true);
            }
        });

        // Starting load-more and tapping the error footer both call initData(false); the presenter
        // uses its stored cursor to decide whether to fetch a first page or a next page.
        mAdapter.setLoadingListener(new LoadingMoreAdapter.LoadingListener() {
            @Override
            public void onLoadingBegin() {
                initData(false);
            }

            @Override
            public void onLoadingErrorClick() {
                initData(false);
            }
        });
        // Initial load: the presenter's cursor is still -1, so this fetches the first page and
        // shows the loading state in fl_status.
        initData(false);

        et_comment.setOnEditorActionListener(this);

        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * isRefresh true makes the presenter reset its paging cursor; false continues from the last
     * loaded comment.
     */
    private void initData(boolean isRefresh) {
        getPresenter().getComments(mQuestion.gid, isRefresh);
    }

    @Override
    public CommentPresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    public void onGetCommentsBegin(boolean isRefresh, boolean isMore) {
        if (!isRefresh && !isMore) {
            changeViewStatus(fl_status, VIEW_STATUS_LOADING);
        }
    }

    @Override
    public void onGetComments(ArrayModel<Comment> comments, boolean isRefresh, boolean isMore, boolean hasMore) {
        // Shows the list for any result except one flagged as both refresh and load-more.
        if (!isRefresh || !isMore) {
            changeViewStatus(fl_status, VIEW_STATUS_SUCCESS);
        }
        ptr_container.setEnabled(true);
        if (isRefresh) {
            ptr_container.refreshComplete();
        }
        // A next page is appended after the footer stops loading; a first page or a refresh
        // replaces the whole list.
        if (isMore) {
            mAdapter.setLoadingFinish();
            mAdapter.addData(comments.list);
        } else {
            mAdapter.setData(comments.list);
        }
        // The presenter sets hasMore only when exactly 20 items came back: 20 keeps the footer, 7
        // hides it.
        mAdapter.setLoadingEnable(hasMore);
    }

    @Override
    public void onGetCommentsFailed(Throwable e, boolean isRefresh, boolean isMore) {
        // Only a failed initial load replaces the screen with a failure state. A no-data error
        // here means the question has no comments, so the footer is turned off as well.
        if (!isRefresh && !isMore) {

            if (ThrowableUtils.isNetWorkError(e)) {
                changeViewStatus(fl_status, VIEW_STATUS_FAILED, R.drawable.icon_no_network, "当前网络不可用");
            } else if (ThrowableUtils.isNoDataError(e)) {
                changeViewStatus(fl_status, VIEW_STATUS_FAILED, R.drawable.icon_no_works, "还没有一个人评论啊");
                mAdapter.setLoadingEnable(false);
            } else {
                changeViewStatus(fl_status, VIEW_STATUS_FAILED);
            }
        }
        // A failed refresh keeps the current list and only shows the converted error in a toast.
        if (isRefresh) {
            ptr_container.refreshComplete();
            Toast.makeText(QselectApplication.getInstance(), ThrowableUtils.convert(e), Toast.LENGTH_SHORT).show();
        }
        // For load-more, a no-data error means the end of the list, so the footer is hidden
        // instead of showing an error.
        if (isMore) {
            if (ThrowableUtils.isNoDataError(e)) {
                mAdapter.setLoadingEnable(false);
            } else {
                mAdapter.setLoadMoreError(e);
            }
        }
    }

    @Override
    protected void onErrorToReload() {
        initData(false);
    }


    /**
     * starter may be an Activity or a support Fragment; any other object starts nothing. The
     * intent is built with the application context.
     */
    public static void openCommentActivity(Object starter, Question question) {
        Intent i = new Intent(QuickApplication.getInstance(), CommentActivity.class);
        i.putExtra(Constants.DATA_KEY_QUESTION, question);
        if (starter instanceof Activity) {
            ((Activity) starter).startActivity(i);
        } else if (starter instanceof Fragment) {
            ((Fragment) starter).startActivity(i);
        }
    }


    /**
     * Every exit, including the back icon, posts the question to the default EventBus before
     * closing. Its commentNum may have grown here.
     */
    @Override
    public void finish() {
        CommentUpdateEvent event = new CommentUpdateEvent();
        event.question = mQuestion;
        EventBus.getDefault().post(event);
        super.finish();
    }

    /**
     * Only the IME send action is consumed; other actions return false and are left to the system.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (EditorInfo.IME_ACTION_SEND == actionId) {
            LogUtils.d("do send comment");
            sendComment();
            handled = true;
        }
        return handled;
    }

    /**
     * A user who is not logged in gets a toast and the login screen. Otherwise the text is posted
     * only when no add is in flight and StringUtils.isEmpty rejects nothing.
     */
    private void sendComment() {
        if (!DataCenter.getDataCenter().isLogin()) {
            Toast.makeText(QselectApplication.getInstance(), "登录后可以评论", Toast.LENGTH_SHORT).show();
            LoginActivity.openLoginActivity(CommentActivity.this, null);
        } else {
            String text = et_comment.getText().toString();
            if (mIsAdding) {
                Toast.makeText(QselectApplication.getInstance(),"正在添加评论，请稍后..",Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isEmpty(text)) {
                Toast.makeText(QselectApplication.getInstance(), "评论不能为空", Toast.LENGTH_SHORT).show();
            } else {
                getPresenter().addNewComment(text, mQuestion);
                TrackUtils.getTrackUtils().onEvent("community_comment_send");
            }
        }
    }


    /**
     * True from onAddNewCommentBegin until the success or failure callback, so sendComment refuses
     * a second post meanwhile.
     */
    boolean mIsAdding = false;

    @Override
    public void onAddNewCommentBegin() {
        mIsAdding = true;
        et_comment.setEnabled(false);
        bt_send.setEnabled(false);
    }

    @Override
    public void onAddNewCommentSuccess(Comment comment) {
        // The count is read before addNew inserts the comment below, so it reflects the list as it
        // was before posting.
        if(mAdapter.getItemCount()==2){
            //没有一个人评论过，现在添加了评论，需要让listiew显示出来
            changeViewStatus(fl_status,VIEW_STATUS_SUCCESS);
            ptr_container.setEnabled(true);
        }
        // Incremented on the same Question object that finish() later posts in the update event.
        mQuestion.commentNum++;
        mIsAdding = false;
        KeyboardUtils.hideKeyboard(et_comment);
        et_comment.setEnabled(true);
        bt_send.setEnabled(true);
        // The text is cleared only on success, so a failed comment stays in the field for another
        // try.
        et_comment.setText("");
        Toast.makeText(QselectApplication.getInstance(), "评论成功", Toast.LENGTH_SHORT).show();
        mAdapter.addNew(comment);
    }

    @Override
    public void onAddNewCommentFailed(Throwable e) {
        // Unlocks the input but leaves the text in place.
        mIsAdding = false;
        et_comment.setEnabled(true);
        bt_send.setEnabled(true);
        Toast.makeText(QselectApplication.getInstance(), "评论失败:" + ThrowableUtils.convert(e), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onNetStatusChanged(boolean isAvailable) {
        if (isAvailable) {
            // The null check covers a callback that arrives before initViews has built the
            // adapter; a count of 2 or less means no comment rows are loaded, so the first page is
            // requested again.
            if (mAdapter == null || mAdapter.getItemCount() <= 2) {
                //没数据，尝试重新加载
                initData(false);
            }
        }
    }
}
