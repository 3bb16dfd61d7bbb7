/*
 * Gson bean for one group's full questionnaire, its possible results and the user's own result,
 * plus state built up while answering. For template 4, onOptionSelected sums per-tag weights and
 * getResultTemplate4 returns the result for the heaviest tag. For template 5, generateResultTemp5
 * (when zuji is true) scores picks against each question's answer and sets matchPos. getResult
 * chooses between the two by templateTag, so those calls must come first.
 */
package com.zenlanor.qselect.model.questionset;

import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.Topic;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述:一个完整的问题的bean
 */
public class QuestionSet extends BaseModel implements Serializable {
    @Expose
    @SerializedName("totalResult")
    public int totalResult;

    @Expose
    @SerializedName("gid")
    public int gid;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("templateTag")
    public int templateTag;

    @Expose
    @SerializedName("groupName")
    private String groupName;

    @Expose
    @SerializedName("groupDescription")
    public String groupDescription;

    /**
     * Only the value 1 counts as done in isDone.
     */
    @Expose
    @SerializedName("done")
    private int done;

    @Expose
    @SerializedName("fsid")
    public int fsid;
    @Expose
    @SerializedName("rankTitle")
    public String rankTitle;

    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("result")
    public List<ResultInset> resultList;

    @Expose
    @SerializedName("questions")
    public List<QuestionInset> questionList;

    @Expose
    @SerializedName("item")
    public MyResult myResult;

    @Expose
    @SerializedName("resDecription")
    public String resDecription;

    private String groupNameT4;
    /**
     * Maps each result tag to the summed weights of the options picked for it; filled by
     * onOptionSelected and read by getResultTemplate4.
     */
    public Map<String, Integer> resultWidget = new HashMap<String, Integer>();//模板4多维度的权值
    /**
     * Share of questions whose pick matches the answer, from 0 to 1; set by generateResultTemp5.
     */
    public double matchResult;
    public Topic topicRef;
    /**
     * Index into resultList, chosen by generateResultTemp5 and read by getResult for template 5;
     * stays 0 until then.
     */
    public int matchPos = 0;

    @Override
    public String toString() {
        return "QuestionSet{" +
                "totalResult=" + totalResult +
                ", gid=" + gid +
                ", icon='" + icon + '\'' +
                ", templateTag=" + templateTag +
                ", groupName='" + groupName + '\'' +
                ", groupDescription='" + groupDescription + '\'' +
                ", done=" + done +
                ", fsid=" + fsid +
                ", uid='" + uid + '\'' +
                ", resultList=" + resultList +
                ", questionList=" + questionList +
                ", myResult=" + myResult +
                ", groupNameT4='" + groupNameT4 + '\'' +
                ", resultWidget=" + resultWidget +
                ", matchResult=" + matchResult +
                ", matchPos=" + matchPos +
                '}';
    }

    public void onOptionSelected(OptionInset option) {
        String rtt = option.ranksToResults;
        // Splits after the first character, so "B12" adds 12 to B's total; the rest must parse as
        // an int, or parseInt throws.
        String resultTag = rtt.substring(0, 1);
        String widgetStr = rtt.substring(1, rtt.length());
        int widget = Integer.parseInt(widgetStr);
        Log.i("test","resultTag:"+resultTag+" widgetStr:"+widgetStr);
        Integer widgetInt = resultWidget.get(resultTag);
        if (widgetInt == null) {
            resultWidget.put(resultTag, widget);
        } else {
            resultWidget.put(resultTag, widget + widgetInt);
        }
    }

    public ResultInset getResultTemplate4() {
        Set<String> set = resultWidget.keySet();
        if (set==null||set.size()==0){
            return resultList.get(0);
        }
        String tag = null;
        int maxValue = 0;
        // Keeps the largest total; with >= a later key wins ties, and HashMap iteration decides
        // which key is later. A lone total of 0 is still chosen, since 0 >= 0.
        for (String key : set) {
            if (resultWidget.get(key) >= maxValue) {
                maxValue = resultWidget.get(key);
                tag = key;
            }
        }
        Log.i("test","tag:"+tag);
        if (tag != null) {
            for (ResultInset result : resultList) {
                // Compares ignoring case, after stripping spaces from the result's tag, so " a "
                // matches A; if no result matches, null is returned.
                if (tag.equalsIgnoreCase(result.resultsTag.replace(" ", ""))) {
                    return result;
                }
            }

        } else {
            // Reached when every total is negative, so none reached the starting 0.
            return resultList.get(0);
        }

        return null;
    }

    /**
     * The result that the answers pick: template 5's best match (matchPos, set by
     * generateResultTemp5), otherwise template 4's weights.
     */
    public ResultInset getResult() {
        return templateTag == 5 ? resultList.get(matchPos) : getResultTemplate4();
    }

    public boolean isDone() {
        return done == 1;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    public void generateResultTemp5(boolean zuji) {
        // Does nothing unless zuji is true, leaving matchResult and matchPos as they were.
        if (zuji) {
            int total = questionList.size();
            //对比答案假如一致就加1
            int matchNum = 0;
            for (QuestionInset question : questionList) {
                int mySelItem = question.selectItem;
                int followSelItem = -1;
                String selOptionSeqId = question.answer;
                List<OptionInset> options = question.optionList;
                // If several options share the answer's seqId, the last one wins; if none does,
                // followSelItem stays -1 and so matches an unanswered question's selectItem of -1.
                for (int i = 0; i < options.size(); i++) {
                    OptionInset op = options.get(i);
                    if (selOptionSeqId.equals(op.seqId)) {
                        followSelItem = i;
                    }
                }
                if (mySelItem == followSelItem) {
                    matchNum++;
                }
            }
            // The 1f keeps the division fractional: 3 of 4 matching gives 0.75 rather than 0.
            matchResult = matchNum * 1f / total;
            //查找最匹配的结果
            int maxPos = 0;
            int minPos = 0;
            // The scan stops at the first zone above matchResult, so it finds the neighbours only
            // when zones ascend. Zones 0.2, 0.5 and 0.8 with 0.6 pick 0.5; an equal distance picks
            // the higher zone; above every zone, the last one.
            for (int i = 0; i < resultList.size(); i++) {
                ResultInset resultInset = resultList.get(i);
                if (matchResult > resultInset.zone) {
                    minPos = i;
                    maxPos = i;
                }
                if (matchResult < resultInset.zone) {
                    maxPos = i;
                    break;
                }
                if (matchResult == resultInset.zone) {
                    minPos = i;
                    maxPos = i;
                    break;
                }
            }
            int finalPos;

            // Equal indices mean an exact zone hit, a value below the first zone, a value above
            // every zone, or an empty resultList.
            if (maxPos == minPos) {
                finalPos = minPos;
            } else {

                double maxData = resultList.get(maxPos).zone;
                double minData = resultList.get(minPos).zone;
                double maxDisValue = maxData - matchResult;
                double minDisValue = matchResult - minData;
                if (maxDisValue <= minDisValue) {
                    finalPos = maxPos;
                } else {
                    finalPos = minPos;
                }
            }
            matchPos = finalPos;
        }
    }

    /**
     * For template 4, falls back to myResult's name when groupName is null, writes that back into
     * groupName, removes every ￥ and caches the result; an empty cached name is recomputed on each
     * call.
     */
    public String getGroupName() {
        if (templateTag != 4) {
            return this.groupName;
        }

        if (!TextUtils.isEmpty(groupNameT4)) {
            return groupNameT4;
        }
        groupName = groupName == null && myResult != null ? myResult.groupName : groupName;
        groupNameT4 = groupName == null ? "" : groupName.replace("￥", "");
        return groupNameT4;
    }

    /**
     * Same myResult fallback as getGroupName, but with no ￥ stripping, no caching and no
     * write-back.
     */
    public String getOrignGroupName() {
        return groupName == null && myResult != null ? myResult.groupName : groupName;
    }
}
