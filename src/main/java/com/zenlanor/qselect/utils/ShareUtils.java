/*
 * Builds the title, content and link for a share. A Question yields an invitation naming its
 * groupName with a templateTag=0 link. A QuestionSet yields its result text with a templateTag=4
 * link. Both links use SHARE_URL and carry the current user id and gid. For SINA the app name and
 * link are folded into the content, and title and url are cleared.
 */
package com.zenlanor.qselect.utils;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.questionset.QuestionSet;
import com.zenlanor.qselect.model.questionset.ResultInset;
import com.zenlanor.quick.QuickApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareUtils {

    public static class ShareParam{
        public String title;
        public String content;
        public String url;
    }
    public static final String SHARE_URL = "http://share.example/details/?";
    public static final String SHARE_URL_TEST = "http://share.example/test/?";

    public static ShareParam buildShareParam(Object shareObj, boolean createque, SHARE_MEDIA PLATFORM) {
        String url_prefix =SHARE_URL;
        ShareParam res = new ShareParam();
        if (shareObj instanceof Question) {
            Question q = (Question) shareObj;
            res.title = (createque ? "快来帮我趣选" : "快来和我一起选") + "<" + q.groupName + ">";
            res.content = res.title;
            res.url = url_prefix + "templateTag=0" +"&uid=" + DataCenter.getDataCenter().getUserID() + "&gid=" + q.gid;
        }

        if (shareObj instanceof QuestionSet) {//分享的是结果
            QuestionSet qset = (QuestionSet) shareObj;
            Topic topicRef = qset.topicRef;
            String sharedUserName = "我";
            // The source user's nickname is shown only for a template-4 topic whose isFromZuji is
            // true; otherwise the name stays "我".
            if (topicRef.isFromZuji && topicRef.templateTag == 4) {
                sharedUserName = topicRef.fromUser.nickname;
            }
            res.title = sharedUserName + "参加了趣选的活动<" + qset.getGroupName() + ">一起来玩";

            if (qset.isDone()) {
                res.content = sharedUserName + "的结果是:" + qset.myResult.text2 + "\n" + qset.myResult.text3;
            } else {//因为可能没有创建结果，所以现在创建下
                ResultInset result = qset.getResult();
                res.content = sharedUserName + "的结果是:" + result.text2 + "\n" + result.text3;
            }
            res.url = url_prefix + "templateTag=4" + "&uid=" + DataCenter.getDataCenter().getUserID() + "&gid=" + qset.gid;
        }
        // For SINA the content gains "@", the app_name string, a space and the url. title and url
        // are then emptied, so the content alone carries the link.
        if (PLATFORM == SHARE_MEDIA.SINA){
            res.content +="@"+ QuickApplication.getInstance().getResources().getString(R.string.app_name)+" "+res.url;
            res.title = "";
            res.url = "";
        }

        return res;
    }

}
