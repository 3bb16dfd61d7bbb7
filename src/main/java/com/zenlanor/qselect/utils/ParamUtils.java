/*
 * Static builders that gather the request parameters for each server call into a new String-keyed
 * map, one map per call, for the caller to send. Most builders copy their arguments straight into
 * fixed keys. Some read the current user's id or token from DataCenter at build time, some replace
 * empty or "-1" profile fields with defaults, and some leave a key out when an id argument is -1.
 * The two result-upload builders turn chosen options into seqId values, and buildUploadResultParam
 * also writes the answer list as a JSON string under qidAnswer. The builders keep no state between
 * calls, so they can be called in any order.
 */
package com.zenlanor.qselect.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.utils.MD5Utils;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.questionset.QuestionInset;
import com.zenlanor.qselect.model.questionset.QuestionSet;
import com.zenlanor.qselect.model.questionset.ResultInset;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装各接口请求所需的参数
 */
public class ParamUtils {
    public static final String KEY_UID = "uid";
    public static final String KEY_CID = "cid";
    static Gson sGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Writes the paging pair into a map the caller already holds, overwriting any existing pageNo
     * or pageSize; it returns nothing, so the caller must pass the same map it will send.
     */
    private static void buildPageParam(int pageNo, int pageSize, Map<String, Object> paramMap) {
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
    }

    public static Map buildFootDetialParm( int footid){
        Map<String, Object> paramMap = new HashMap<>(1);
        paramMap.put("footid",footid);
        return paramMap;
    }

    public static Map buildDeleteCommentParm(String uid,int fcid){
        Map<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("uid",uid);
        paramMap.put("fcid",fcid);
        return paramMap;
    }

    /**
     * One key per argument. HashMap accepts null values, so a null reply target such as
     * toCommentUid is stored as a null entry rather than left out.
     */
    public static Map buildCommentParm(int footid, String uid, String fromCommentUid, String fromCommentName, String fromCommentImg, String toCommentUid, String toCommentName, String comment, String msgType){
        Map<String, Object> paramMap = new HashMap<>(9);
        paramMap.put("footid",footid);
        paramMap.put("uid",uid);
        paramMap.put("msgType",msgType);
        paramMap.put("fromCommentUid",fromCommentUid );
        paramMap.put("fromCommentName",fromCommentName );
        paramMap.put("fromCommentImg",fromCommentImg );
        paramMap.put("toCommentUid",toCommentUid);
        paramMap.put("toCommentName",toCommentName);
        paramMap.put("comment",comment);
        return paramMap;
    }

    /**
     * uid and praiseUid are separate keys, so the caller decides which user each one names; flag
     * is passed through unchanged.
     */
    public static Map buildPariseParm(String flag,String uid, int footid, String praiseUid, String praiseName, String praiseImg){
        Map<String, Object> paramMap = new HashMap<>(6);
        paramMap.put("flag",flag);
        paramMap.put("uid",uid);
        paramMap.put("footid",footid);
        paramMap.put("praiseUid",praiseUid );
        paramMap.put("praiseName",praiseName);
        paramMap.put("praiseImg",praiseImg);
        return paramMap;
    }
    /**
     * 组合请求服务器注册接口需要的参数
     * @param accessToken
     * @param refresh_token
     * @param userType
     * @param expires_in
     * @param userInfo
     * @return
     */
    public static Map buildRegisteParam(String accessToken, String refresh_token, int userType, String expires_in, User userInfo) {
        // userInfo must be non-null, or the first put throws NullPointerException. Token fields
        // come from the arguments and profile fields from userInfo. country, lang and os are fixed
        // literals, and version is the Integer 1. userType is turned into a string, so 2 is sent
        // as "2".
        Map<String, Object> paramMap = new HashMap<String, Object>(13);
        paramMap.put("unionid", userInfo.unionid);
        paramMap.put("openid", userInfo.openid);
        paramMap.put("accessToken", accessToken);
        paramMap.put("refreshToken", refresh_token);
        paramMap.put("expiresIn", expires_in);
        paramMap.put("nickname", userInfo.nickname);
        paramMap.put("country", "CN");
        paramMap.put("sex", userInfo.sex);
        paramMap.put("headimgurl", userInfo.headimgurl);
        paramMap.put("lang", "zh_CN");
        paramMap.put("os", "android");
        paramMap.put("userType", "" + userType);
        paramMap.put("version", 1);
        paramMap.put("birthday", userInfo.birthday);
        paramMap.put("constellation", userInfo.constellation);
        return paramMap;
    }


    /**
     * Renames the arguments to server keys: userId goes under uid, feedContent under content and
     * phoneNumer under mobile, with no check on empty values.
     */
    public static Map buildFeedbackParam(String userId, String feedContent, String phoneNumer) {
        Map<String, Object> paramMap = new HashMap<String, Object>(7);
        paramMap.put("uid", userId);
        paramMap.put("content", feedContent);
        paramMap.put("mobile", phoneNumer);
        return paramMap;
    }

    /**
     * The uid is read from DataCenter when the map is built, so it names whoever is logged in at
     * that moment.
     */
    public static Map buildGetUserDetailInfoParam() {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("uid", DataCenter.getDataCenter().getUserID());
        return paramMap;
    }

    public static Map buildLogoutParam() {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("uid", DataCenter.getDataCenter().getUserID());
        // The raw token is not placed in the map; only the result of MD5Utils.getStringMD5_32 on
        // the stored token is.
        paramMap.put("token", MD5Utils.getStringMD5_32(DataCenter.getDataCenter().getUserToken()));
        return paramMap;
    }

    /**
     * info must be non-null. Profile fields that are empty or hold the "-1" placeholder are
     * normalised before sending. constellation, province and city become "", and birthday falls
     * back to Constants.DEFAULT_BIRTHDAY.
     */
    public static Map buildUpdateUserInfoParam(User info) {
        Map<String, Object> paramMap = new HashMap<String, Object>(9);
        paramMap.put("uid", info.uid);
        paramMap.put("nickname", info.nickname);
        paramMap.put("headimgurl", info.headimgurl);
        // TextUtils.isEmpty runs first, so equals is never called on null. Example: a
        // constellation of "-1" is sent as "".
        if (TextUtils.isEmpty(info.constellation) || info.constellation.equals("-1")) {
            paramMap.put("constellation", "");
        } else {
            paramMap.put("constellation", info.constellation);
        }
        // birthday is never sent empty: a null, "" or "-1" value is replaced by
        // Constants.DEFAULT_BIRTHDAY.
        if (TextUtils.isEmpty(info.birthday) || info.birthday.equals("-1")) {
            paramMap.put("birthday", Constants.DEFAULT_BIRTHDAY);
        } else {
            paramMap.put("birthday", info.birthday);
        }
        paramMap.put("sex", info.sex);

        if (TextUtils.isEmpty(info.province) || info.province.equals("-1")) {
            paramMap.put("province", "");
        } else {
            paramMap.put("province", info.province);
        }
        if (TextUtils.isEmpty(info.city) || info.city.equals("-1")) {
            paramMap.put("city", "");
        } else {
            paramMap.put("city", info.city);
        }
        paramMap.put("country", "CN");
        return paramMap;

    }

    public static Map buildGetAppInfoParam() {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("clienttype", "android");
        return paramMap;
    }

    /**
     * When getLoginUser returns null, both uid and account are sent as "-1". Otherwise they come
     * from the login user's uid and openid. deviceType is the Integer 1.
     */
    public static Map buildAddPushDeviceParam(String deviceId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(5);
        User info = DataCenter.getDataCenter().getLoginUser();
        String uid = info == null ? "-1" : info.uid;
        String openId = info == null ? "-1" : info.openid;

        paramMap.put("deviceId", deviceId);
        paramMap.put("deviceType", 1);
        // Fallback for tagAppVersion when getPackageInfo throws; the catch only prints the stack
        // trace, so the map is still built and returned.
        String versionName = "1.0.0";
        PackageManager packageManager = QselectApplication.getInstance().getPackageManager();
        String packageName = QselectApplication.getInstance().getPackageName();
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package; on success its versionName replaces the fallback.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramMap.put("tagAppVersion", versionName);
        paramMap.put("uid", uid);
        paramMap.put("account", openId);
        return paramMap;
    }


    public static Map buildCheckTokenParam() {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("token", MD5Utils.getStringMD5_32(DataCenter.getDataCenter().getUserToken()));
        return paramMap;
    }

    /**
     * Reads the first four characters of birthday as a year and maps it to a bracket label. Before
     * 1950 gives "40", the 1950s "50", the 1960s "60" and the 1970s "70". 1980–84 gives "80",
     * 1985–89 "85", 1990–94 "90", 1995–99 "95", and 2000 onward "00". A null birthday, one shorter
     * than four characters, or a non-numeric prefix throws inside the try and leaves "-1".
     * Example: "1987-05-01" parses as 1987, first matches year < 1990, and returns "85".
     */
    private static String getAgeParam(String birthday) {
        String age = "-1";
        try {
            int year = Integer.parseInt(birthday.substring(0, 4));
            if (year < 1950) {
                age = "40";
            } else if (year < 1960) {
                age = "50";
            }else if (year < 1970) {
                age = "60";
            }else if (year < 1980) {
                age = "70";
            }else if (year < 1985) {
                age = "80";
            }else if (year < 1990) {
                age = "85";
            }else if (year < 1995) {
                age = "90";
            }
            else if (year < 2000) {
                age = "95";
            } else {
                age = "00";
            }
        } catch (Exception e) {
        }
        return age;
    }


    /**
     * Writes the paging keys inline rather than through buildPageParam; pageNo and pageSize are
     * sent exactly as given.
     */
    public static Map buildQueryCommentsParam(int qid, int pageNo, int pageSize) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("qid", qid);
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        return paramMap;
    }

    /**
     * start is sent under "gid". again is 1 when isReset is true and 0 otherwise.
     */
    public static Map buildGetQuestionsParam(int start, String uid, boolean isReset) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("gid", start);
        paramMap.put("uid", uid);
        paramMap.put("again", isReset ? 1 : 0);
        return paramMap;
    }

    /**
     * Like buildGetQuestionsParam without the again flag: start goes under gid and fid under fuid.
     */
    public static Map buildGetQuestionsInZujiParam(int start, String uid, String fid) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("gid", start);
        paramMap.put("uid", uid);
        paramMap.put("fuid", fid);
        return paramMap;
    }

    public static Map buildQueryFriendsParam(String selfId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("uid", selfId);
        return paramMap;
    }

    /**
     * Each argument is renamed to a server key, for example toUserId to toId, content to
     * fromContent and type to funType.
     */
    public static Map buildSaveMessageParams(String toUserId, String toUserName, String fromUserId, String fromUserName, String fromUserImg, String content, String type) {
        Map<String, Object> paramMap = new HashMap<String, Object>(7);
        paramMap.put("toId", toUserId);
        paramMap.put("toName", toUserName);
        paramMap.put("fromId", fromUserId);
        paramMap.put("fromName", fromUserName);
        paramMap.put("fromImg", fromUserImg);
        paramMap.put("fromContent", content);
        paramMap.put("funType", type);
        return paramMap;
    }

    /**
     * lastId is stored under pageNo, so the value the caller passes as lastId is what the server
     * receives as the page field.
     */
    public static Map buildLoadMessageListParams(String selfUid, String type, int lastId, int pageSize) {
        Map<String, Object> paramMap = new HashMap<String, Object>(4);
        paramMap.put("uid", selfUid);
        paramMap.put("funType", type);
        paramMap.put("pageNo", lastId);
        paramMap.put("pageSize", pageSize);
        return paramMap;
    }

    /**
     * umid is sent as a string, so 12 becomes "12"; buildGetNotificationListParam sends umid as an
     * Integer instead.
     */
    public static Map buildget1LevelMsgListParams(String uid, int umid) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("uid", uid);
        paramMap.put("umid", umid + "");
        return paramMap;
    }

    public static Map buildDeleteMessageParams(String selfUid, String objectId, String type) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("uid", selfUid);
        paramMap.put("objId", objectId);
        paramMap.put("flag", type);
        return paramMap;
    }

    /**
     * msgid goes under the key msid; the other six arguments keep their own names as keys.
     */
    public static Map buildReplyMessageParams(String msgid/*objectid */, String fromReplyUid/*自己的id*/, String fromReplyName,/*自己的名字*/ String fromReplyImg,/*自己的头像*/ String toReplyUid/*被回复的评论的id*/, String toReplyName/*被回复的评论名字*/, String replyContent /*回复的内容*/) {
        Map<String, Object> paramMap = new HashMap<String, Object>(7);
        paramMap.put("msid", msgid);
        paramMap.put("fromReplyUid", fromReplyUid);
        paramMap.put("fromReplyName", fromReplyName);
        paramMap.put("fromReplyImg", fromReplyImg);
        paramMap.put("toReplyUid", toReplyUid);
        paramMap.put("toReplyName", toReplyName);
        paramMap.put("replyContent", replyContent);
        return paramMap;
    }

    public static Map buildGetRecommendFriendListParams(String selfId, String count) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("uid", selfId);
        paramMap.put("num", count);
        return paramMap;
    }

    /**
     * add and del take strings the caller has already joined; this method does no joining or
     * splitting.
     */
    public static Map buildAttentionFriends(String selfId, String addedFriendIds, String deletefriends) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("uid", selfId);
        paramMap.put("add", addedFriendIds);
        paramMap.put("del", deletefriends);
        return paramMap;
    }

    /**
     * uid is added only when DataCenter reports a login, so an anonymous request carries gid
     * alone.
     */
    public static Map buildGetResultHotTopicsParmas(int ref) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("gid", ref);
        if (DataCenter.getDataCenter().isLogin()) {
            paramMap.put("uid", DataCenter.getDataCenter().getUserID());
        }
        return paramMap;
    }

    /**
     * buildGetTopicVisibilityParam delegates here, so both requests send the same current uid and
     * gid pair.
     */
    public static Map buildGetQuestionRanksParam(int gid) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("uid", DataCenter.getDataCenter().getUserID());
        paramMap.put("gid", gid);
        return paramMap;
    }

    /**
     * isCached is sent as 1 or 0, while umid stays an Integer.
     */
    public static Map buildGetNotificationListParam(boolean isCached, int umid) {
        Map<String, Object> paramMap = new HashMap<String, Object>(4);
        paramMap.put("uid", DataCenter.getDataCenter().getUserID());
        paramMap.put("isCached", isCached ? 1 : 0);
        paramMap.put("umid", umid);
        return paramMap;
    }

    /**
     * Same keys as buildQueryZujiList plus isCached, which carries flag; fid goes under footid.
     */
    public static Map buildFirstQueryZujiList(String uid, String fid, String flag) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("uid", uid);
        paramMap.put("footid", fid);
        paramMap.put("isCached", flag);
        return paramMap;
    }

    public static Map buildQueryZujiList(String uid, String fid) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("uid", uid);
        paramMap.put("footid", fid);
        return paramMap;
    }

    public static Map buildGetFriendsTopicsParams(String selfId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("uid", selfId);
        return paramMap;
    }

    public static Map buildQueryZujiRankList(String uid,String ref) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("uid", uid);
        paramMap.put("gid", ref);
        return paramMap;
    }

    public static Map buildQueryBubbleFriendsParam(int sex) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("sex", sex);
        return paramMap;
    }

    public static Map buildReportQuestionParam(int qid) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("qaid", qid);
        return paramMap;
    }

    /**
     * Builds the result upload for a whole question set; qset and topicRef must be non-null.
     * Template 4 and template 5 each add their own results and resultsTag, and any other
     * templateTag sends neither key. qid is always -1 here. Each entry of qset.questionList
     * becomes a qid and answer map, and the whole list goes under qidAnswer as JSON.
     */
    public static Map buildUploadResultParam(QuestionSet qset, Topic topicRef) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("fsid", qset.fsid);
        paramMap.put("gid", qset.gid);
        paramMap.put("qid", -1);
        paramMap.put("templateTag", qset.templateTag);
        // r is dereferenced directly, so getResultTemplate4 must return a non-null result for
        // template-4 sets.
        if (qset.templateTag == 4) {
            ResultInset r = qset.getResultTemplate4();
            paramMap.put("results", r.text2);
            paramMap.put("resultsTag", r.resultsTag);
        }
        // matchResult is turned into a string by concatenation, so 85 is sent as "85", and
        // resultsTag is fixed to "A".
        if (qset.templateTag == 5) {
            paramMap.put("results", qset.matchResult + "");
            paramMap.put("resultsTag", "A");
        }

        // For a template-5 set whose topicRef.isFromZuji is true, the roles swap: the topic's
        // fromUserId becomes uid and the logged-in user becomes fuid. In every other case the
        // logged-in user is uid and fromUserId is fuid.
        if (topicRef.isFromZuji && qset.templateTag == 5) {//匹配
            paramMap.put("uid", topicRef.fromUserId);
            paramMap.put("fuid", DataCenter.getDataCenter().getUserID());
        } else {
            paramMap.put("uid", DataCenter.getDataCenter().getUserID());
            paramMap.put("fuid", topicRef.fromUserId);
        }


        List<QuestionInset> allRealQuestions = qset.questionList;

        List<Map> answers = new ArrayList<>();
        for (QuestionInset q : allRealQuestions) {
            Map<String, Object> answer = new HashMap<>();
            answer.put("qid", q.qid);
            // A selectItem of -1 marks an unanswered question and sends the string "-1". Otherwise
            // selectItem indexes optionList and that option's seqId is sent. Example: selectItem 2
            // sends optionList.get(2).seqId. An index outside optionList throws
            // IndexOutOfBoundsException.
            if (q.selectItem != -1) {
                answer.put("answer", q.optionList.get(q.selectItem).seqId);
            } else {
                answer.put("answer", "-1");
            }
            answers.add(answer);
        }
        // The answer list is written as a JSON array string with one object per question, so
        // qidAnswer holds a single string rather than a nested list.
        Gson gson = new Gson();
        paramMap.put("qidAnswer", gson.toJson(answers));
        return paramMap;
    }

    public static Map buildCommonUidParam(String selfId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("uid", selfId);
        return paramMap;
    }


    public static Map buildSwitch(String s, String selfId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("state", s);
        paramMap.put("uid", selfId);
        return paramMap;
    }

    /**
     * gid is used as the page number, and the page size is fixed at 20.
     */
    public static Map buildGetCommonNotifyParam(int gid) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("pageNo", gid);
        paramMap.put("pageSize", 20);
        paramMap.put("uid", DataCenter.getDataCenter().getUserID());
        return paramMap;
    }

    /**
     * A channelId of -1 leaves gid out entirely, so only fsid is sent; any other value is
     * included.
     */
    public static Map buildGetChannelTopicsParam(int channelId, int fromQsetId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        if (channelId != -1) {
            paramMap.put("gid", channelId);
        }
        paramMap.put("fsid", fromQsetId);
        return paramMap;
    }

    /**
     * qid is sent under gid and visibility under visible, together with the current uid.
     */
    public static Map buildSetTopicVisibilityParam(int qid, int visibility) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("gid", qid);
        paramMap.put("visible", visibility);
        paramMap.put("uid", DataCenter.getDataCenter().getUserID());
        return paramMap;
    }

    public static Map buildGetTopicVisibilityParam(int qid) {
        return buildGetQuestionRanksParam(qid);
    }

    /**
     * Also logs both ids at info level under the tag "Harmony" every time the map is built.
     */
    public static Map buildMatchParam(String selfId, String targetId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("fromUid", selfId);
        paramMap.put("toUid", targetId);
        Log.i("Harmony", "toUid " + targetId);
        Log.i("Harmony", "fromUid " + selfId);
        return paramMap;
    }

    public static Map buildGetMoreGroupQuestionsParam(int startId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        paramMap.put("gid", startId);
        return paramMap;
    }

    /**
     * flag is the opposite of the current like state: an already liked question sends 0, and any
     * other sends 1.
     */
    public static Map buildDoLikeQuestionParam(Question selected) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("gid", selected.gid);
        paramMap.put("flag", selected.isLiked ? 0 : 1);
        return paramMap;
    }

    /**
     * A startId of -1 leaves out gcid, so the request carries only gid, which holds qid.
     */
    public static Map buildGetCommentsParam(int qid, int startId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(1);
        if (startId != -1) {
            paramMap.put("gcid", startId);
        }
        paramMap.put("gid", qid);
        return paramMap;
    }

    /**
     * selected and myUserInfo must be non-null; the commenter's uid, nickname and headimgurl are
     * copied from myUserInfo.
     */
    public static Map buildAddNewCommentParam(Question selected, User myUserInfo, String comment) {
        Map<String, Object> paramMap = new HashMap<String, Object>(5);
        paramMap.put("gid", selected.gid);
        paramMap.put("fromCommentUid", myUserInfo.uid);
        paramMap.put("fromCommentName", myUserInfo.nickname);
        paramMap.put("fromCommentImg", myUserInfo.headimgurl);
        paramMap.put("comment", comment);
        return paramMap;
    }


    public static Map buildCreateQuestionParam(String query, String optionA, String optionB) {
        Map<String, Object> paramMap = new HashMap<String, Object>(4);
        paramMap.put("uid", DataCenter.getDataCenter().getUserID());
        paramMap.put("groupName", query);
        paramMap.put("optionA", optionA);
        paramMap.put("optionB", optionB);
        return paramMap;
    }

    /**
     * Uploads one question's choice: q.selected indexes q.getOptions(), and that option's seqId is
     * sent under both results and answer. gid is repeated under qid, and templateTag under
     * resultsTag. qidAnswer is the literal empty JSON array "[]". q.selected must be a valid
     * index, so -1 throws.
     */
    public static Map buildSingleUploadResultParam(Question q) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", DataCenter.getDataCenter().getUserID());
        paramMap.put("fsid", q.fsid);
        paramMap.put("gid", q.gid);
        paramMap.put("qid", q.gid);
        paramMap.put("results", q.getOptions().get(q.selected).seqId);
        paramMap.put("resultsTag", q.templateTag);
        paramMap.put("qidAnswer", "[]");
        paramMap.put("answer", q.getOptions().get(q.selected).seqId);
        paramMap.put("templateTag", q.templateTag);
        return paramMap;
    }

    public static Map buildCheckUserIsMyFriendParam(String myId, String friendId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("uid", myId);
        paramMap.put("otherUid", friendId);
        return paramMap;
    }

    /**
     * isAddOrDelete goes under flag unchanged; its value is not checked here.
     */
    public static Map buildAddOrDeleteFriendParam(String myId, String friendId, int isAddOrDelete) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("uid", myId);
        paramMap.put("followUid", friendId);
        paramMap.put("flag", isAddOrDelete);
        return paramMap;
    }

    /**
     * Appends each question's selected index plus one, in list order, into one digit string.
     * Example: selected values 0, 1 and -1 give "120", because an unanswered -1 becomes 0. An
     * index of 9 or more adds two characters.
     */
    public static Map buildSaveHomeAllQuestionsParam(List<Question> questions) {
        StringBuilder sb = new StringBuilder();
        for (Question question : questions) {
            sb.append(question.selected + 1);
        }
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("uid", DataCenter.getDataCenter().getUserID());
        paramMap.put("result", sb.toString());
        return paramMap;
    }

    /**
     * A momentId of -1 sends only uid; any other value is added under dsid.
     */
    public static Map buildGetMomentsParams(String myId, int momentId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("uid", myId);
        if (momentId != -1) {
            paramMap.put("dsid", momentId);
        }
        return paramMap;
    }

    public static Map buildGetQuestionDetailByMomentParams(String myId, String friendId, int groupId) {
        Map<String, Object> paramMap = new HashMap<String, Object>(3);
        paramMap.put("uid", myId);
        paramMap.put("followUid", friendId);
        paramMap.put("gid", groupId);
        return paramMap;
    }

    public static Map buildCommonUGIDParams(String uid, int gid) {
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("uid", uid);
        paramMap.put("gid", gid);
        return paramMap;
    }
}
