/*
 * Syncs and inspects the answered state of Question lists. fillQuestionAnswer copies each saved
 * choice from Hawk storage into selected, with -1 meaning none, and both checks read that -1
 * marker to tell whether all or any questions are answered; both return false for a null list.
 */
package com.zenlanor.qselect.utils;

import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.model.Question;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class QuestionUtils {

    public static void fillQuestionAnswer(List<Question> basicQuestions) {
        if (basicQuestions != null) {
            for (Question q : basicQuestions) {
                // Looks up the saved answer under Constants.MY_QUESTION_ANSWERD_PREFIX plus gid; a
                // missing entry resets selected to -1.
                Question answerdQuestion = Hawk.get(Constants.MY_QUESTION_ANSWERD_PREFIX + q.gid);
                if (answerdQuestion != null) {
                    q.selected = answerdQuestion.selected;
                } else {
                    q.selected = -1;
                }


            }
        }
    }

    public static boolean checkQusetionSetAllOver(List<Question> questionSetList) {
        if (questionSetList == null)
            return false;
        for (Question question : questionSetList) {
            if (question.selected == -1)
                return false;
        }
        return true;
    }

    public static boolean checkQusetionSetLastOneOver(List<Question> questionSetList) {
        if (questionSetList == null)
            return false;
        for (Question question : questionSetList) {
            if (question.selected != -1)
                return true;
        }
        return false;
    }

}
