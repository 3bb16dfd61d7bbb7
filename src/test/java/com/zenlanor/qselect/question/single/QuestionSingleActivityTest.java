/*
 * Opens QuestionSingleActivity for a friend's Moment through the intent that
 * openSingleQuestionActivity starts. In one test it then votes, likes, updates the comment count,
 * shares, reports and opens the friend's space. Effects are read from three places: the activity's
 * views, Hawk storage, and the BackendStub db after the started services run. The question detail
 * loads asynchronously, so the checks start only once mQuestion is set.
 */
package com.zenlanor.qselect.question.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zenlanor.qselect.TestApp.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.TestApp;
import com.zenlanor.qselect.comment.CommentActivity;
import com.zenlanor.qselect.event.CommentUpdateEvent;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.questionset.Moment;
import com.zenlanor.qselect.share.ShareActivity;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.stubs.BackendStub;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.zenlanor.qselect.service.UploadAnswerServiceTest.history;
import static com.zenlanor.qselect.service.UploadAnswerServiceTest.runStartedServices;

/** A single question opened from a friend's moment: vote, like, comments, share, report, space. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionSingleActivityTest {

    @Test
    public void friendsQuestionVotesLikesAndOpensItsPages() throws Exception {
        final BackendStub backend = TestApp.start();
        final User me = TestApp.login("union-j7-single");
        final JsonObject tea = backend.db.getAsJsonArray("questions").get(0).getAsJsonObject();
        // The like count is read before liking, so the later checks can expect likes + 1.
        final int likes = tea.get("praiseNum").getAsInt();
        // Ben's moment on "Tea or coffee?" (he chose the first photo), as MomentsAdapter hands it on
        Moment m = new Moment();
        m.dsid = 2;
        m.uid = "1002";
        m.gid = 1;
        m.state = 2;
        m.nickname = "Ben";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionSingleActivity.openSingleQuestionActivity(caller, m);
        // The activity is built from the intent the caller started, so it gets exactly the extras
        // the app passes.
        final QuestionSingleActivity act = Robolectric.buildActivity(QuestionSingleActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TestApp.waitUntil(() -> act.mQuestion != null);
        assertEquals("Tea or coffee?", text(act, R.id.tv_que));
        assertEquals("Ben", text(act, R.id.tv_name));
        assertEquals(View.VISIBLE, act.findViewById(R.id.v_friend_selected).getVisibility());
        assertEquals("Ben", text(act, R.id.tv_friend_name));

        act.findViewById(R.id.iv_img_2).performClick();
        // Tapping the second image shows its progress bar and stores the selection, 0-based index
        // 1, under the Hawk key for question 1.
        assertEquals(View.VISIBLE, act.findViewById(R.id.v_progress_2).getVisibility());
        assertEquals(1, ((Question) Hawk.get("my_question_answerd_prefix1")).selected);
        runStartedServices();
        TestApp.waitUntil(() -> history(backend, me.uid, 1) != null);
        // The selection at index 1 is uploaded as the answer 2.
        assertEquals("2", history(backend, me.uid, 1).get("answer").getAsString());

        act.findViewById(R.id.tv_like).performClick();
        assertEquals(String.valueOf(likes + 1), text(act, R.id.tv_like));
        // The view counts the like at once, while the backend's praiseNum follows asynchronously.
        TestApp.waitUntil(() -> tea.get("praiseNum").getAsInt() == likes + 1);

        act.findViewById(R.id.tv_comment).performClick();
        assertEquals(CommentActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        CommentUpdateEvent back = new CommentUpdateEvent();
        // back.question is the activity's mQuestion itself, so setting commentNum to 7 also
        // changes the activity's question. The posted event then refreshes the count view.
        back.question = act.mQuestion;
        back.question.commentNum = 7;
        EventBus.getDefault().post(back);
        assertEquals("7", text(act, R.id.tv_comment));

        act.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        act.findViewById(R.id.iv_more).performClick();
        // The more icon opens a report dialog, and the test taps its report entry.
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        report.findViewById(R.id.tv_report).performClick();
        act.findViewById(R.id.iv_photo).performClick();
        Intent space = shadowOf(act).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        // Tapping the photo opens SpaceActivity with Ben's User under the hawk_user_key extra.
        assertEquals("1002", ((User) space.getSerializableExtra("hawk_user_key")).uid);
    }
}
