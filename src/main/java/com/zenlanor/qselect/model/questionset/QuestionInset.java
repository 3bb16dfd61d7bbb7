/*
 * Gson bean for one question and its options, plus per-question view state. calculateInfo fits
 * content into a TextView's lines and stores a shortened prefix, and initPercents turns option
 * counts into whole percentages that total 100.
 */
package com.zenlanor.qselect.model.questionset;

import android.graphics.Paint;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:问题的bean
 */
public class QuestionInset implements Serializable {
    @Expose
    @SerializedName("qid")
    public String qid;

    @Expose
    @SerializedName("templateTag")
    public String templateTag;

    @Expose
    @SerializedName("subject1Type")
    public String subject1Type;

    @Expose
    @SerializedName("subject1")
    public String subject1;

    @Expose
    @SerializedName("subject2Type")
    public String subject2Type;

    @Expose
    @SerializedName("subject2")
    public String subject2;

    @Expose
    @SerializedName("tag")
    public String tag;

    @Expose
    @SerializedName("createTime")
    public String createTime;

    @Expose
    @SerializedName("options")
    public List<OptionInset> optionList;

    @Expose
    @SerializedName("answer")
    public String answer;

    /**
     * Index of the picked option, -1 for none; generateResultTemp5 compares it with the index of
     * the option matching answer.
     */
    public int selectItem = -1;
    public boolean answerShow = false;
    public boolean expand = false;
    /**
     * Content prefix that leaves room for "..." and hint on the last shown line; written only by
     * calculateInfo.
     */
    public String shortQue;
    public int[] percents;
    @Override
    public String toString() {
        return "Question{" +
                "qid='" + qid + '\'' +
                ", templateTag='" + templateTag + '\'' +
                ", subject1Type='" + subject1Type + '\'' +
                ", subject1='" + subject1 + '\'' +
                ", subject2Type='" + subject2Type + '\'' +
                ", subject2='" + subject2 + '\'' +
                ", tag='" + tag + '\'' +
                ", createTime='" + createTime + '\'' +
                ", optionList=" + optionList +
                '}';
    }
    /**
     * Needs a TextView that already has a layout, since all measuring goes through getLayout;
     * expand becomes true when content fits within line lines.
     */
    public static void calculateInfo(TextView tv, String content, String hint, int line, QuestionInset question) {
        if (tv == null || tv.getLayout() == null) {
            throw new IllegalArgumentException("TextView不能为空,切宽度必须为match_parent");
        }
        tv.setMaxLines(line);
        tv.setText(content);
        if (tv.getLayout().getLineCount() <= line) {//如果一行都行不了,那么肯定不需要展开,有这种题型出现的话,注意字符多少控制
            question.expand = true;
            return;
        }
        // End offset of the last allowed line; a line of 0 uses the first line instead.
        int lineEnd = tv.getLayout().getLineEnd(line == 0 ? 0 : line - 1);//算出指定行最后字符的下标
        String s = content.substring(0, lineEnd);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//获取一个画笔是为了获得一个字符左右两边的留白,很关键,下面的判断行是否出界要取这个参数
        int j, i = 0;
        float sfLength, etLength = textPaint.measureText("..." + hint);//动态的取"..."的宽度
        // Grows a tail of s from its end one character at a time until the tail is at least as
        // wide as "..." plus hint; j is then the tail's length, so shortQue drops exactly those
        // characters.
        while (true) {
            if (etLength > (sfLength = textPaint.measureText(s.substring(lineEnd - (j = ++i), lineEnd)))) {//目标行的最末尾字符宽度小于"..."的宽度
                continue;//再取target的倒数第二字符,依此类推
            }
            break;
        }
        question.shortQue = s.substring(0, lineEnd - j);//计算出最后一行的最前字符下标,此s的前部分为要显示的字符和"..."
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void initPercents() {
        int total = 0;
        for (OptionInset optionInset : optionList) {
            total = total + optionInset.count;
        }
        percents = new int[optionList.size()];
        for (int i = 0; i < optionList.size(); i++) {
            // Integer division rounds each share down: counts 1, 1 and 1 give 33 each.
            percents[i] = optionList.get(i).count * 100 / total;
        }
        // 修正误差
        int percentSum = 0;
        for (int i = 0; i < optionList.size() - 1; i++) {
            percentSum += percents[i];
        }
        // The last option takes whatever rounding lost, so the shares total 100, here 100 - 66 =
        // 34.
        percents[percents.length - 1] = 100 - percentSum;
    }
}
