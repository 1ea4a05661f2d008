/*
 * Drives the questionnaire and satisfaction research screens end to end under Robolectric, tapping
 * views and reading toasts the way a user would. In the questionnaire test the list starts each
 * questionnaire for a result. The test keeps that intent so it can build the questionnaire screen
 * from it and later hand RESULT_OK back to the list. The list then marks the row, and reopening
 * shows the answers read-only. The research test rates list rows, sends them, and reopens the
 * screen to read back a stored answer.
 */
package com.mitevia.jzsq.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.SatisfactionResearchActivityOne;
import com.mitevia.jzsq.activity.questionnaire.QuestionnaireActivity;
import com.mitevia.jzsq.activity.questionnaire.QuestionnaireListActivity;
import com.mitevia.jzsq.bean.ResearchBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Questionnaires (list, single, multiple and free-text answers, sending) and the satisfaction research. */
public class QuestionnaireTest extends CommunityTestBase {

    /**
     * Each question is one child of llQuestions, in question order, so index 2 is the third
     * question; an index past the last child gives null from getChildAt.
     */
    private static View question(Activity page, int i) {
        return ((ViewGroup) page.findViewById(R.id.llQuestions)).getChildAt(i);
    }

    /**
     * The option id is a raw int such as 12 or 21 rather than a resource id. It is searched only
     * inside the given question's view, so the same id under another question cannot be picked up.
     */
    private static CompoundButton option(Activity page, int question, int itemId) {
        return (CompoundButton) question(page, question).findViewById(itemId);
    }

    /**
     * The row text comes from the adapter item's toString, so assertions depend on that rendering;
     * callers wait for at least one row before reading it.
     */
    private static String first(Activity list) {
        return ((ListView) list.findViewById(R.id.lvFee)).getAdapter().getItem(0).toString();
    }

    @Test
    public void aQuestionnaireIsAnsweredInFullSentAndThenShownReadOnly() {
        tapTile(homeTab(), R.drawable.wenjuandiaocha);
        QuestionnaireListActivity list = follow(QuestionnaireListActivity.class);
        assertTitle("问卷调查", list);
        waitFor("the questionnaires", () -> rows(list, R.id.lvFee) == 1);
        assertEquals("2024年物业服务问卷（截止2024-12-31）", first(list));

        ((ListView) list.findViewById(R.id.lvFee)).performItemClick(null, 0, 0);
        // Keeping this IntentForResult lets the same intent both build the questionnaire screen
        // and, later, be passed back to receiveResult so the list treats it as the answer to its
        // own request.
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        QuestionnaireActivity page = start(QuestionnaireActivity.class, open.intent);
        assertTitle("2024年物业服务问卷", page);
        waitFor("the questions", () -> ((ViewGroup) page.findViewById(R.id.llQuestions)).getChildCount() == 3);

        // Question 0 takes one choice (12) and question 1 takes two (21 and 23), which is the
        // multiple-answer case.
        option(page, 0, 12).setChecked(true);
        option(page, 1, 21).setChecked(true);
        option(page, 1, 23).setChecked(true);
        page.findViewById(R.id.btnSubmit).performClick();
        // The third, free-text question is still empty, so sending is refused with a toast that
        // names question 3 and nothing is sent.
        assertEquals("请回答第3题", ShadowToast.getTextOfLatestToast());
        ((EditText) question(page, 2).findViewById(R.id.edt_answer)).setText("希望增加充电桩");
        page.findViewById(R.id.btnSubmit).performClick();
        // Sending does not complete inside performClick; the screen finishing is the sign that the
        // server accepted the answers.
        waitFor("the sending", page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Handing RESULT_OK back makes the list reload, and its first row then gains the
        // participated suffix awaited next.
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, null);
        waitFor("the mark", () -> first(list).endsWith("已参与）"));
        // Reopening the same questionnaire now loads the stored answers instead of blank
        // questions.
        QuestionnaireActivity answered = start(QuestionnaireActivity.class, open.intent);
        waitFor("the answers", () -> ((ViewGroup) answered.findViewById(R.id.llQuestions)).getChildCount() == 3);
        assertEquals(View.GONE, answered.findViewById(R.id.btnSubmit).getVisibility());
        assertTrue(option(answered, 0, 12).isChecked());
        assertFalse(option(answered, 0, 12).isEnabled());
        // 23 comes back ticked while 22, never chosen, stays off, so the multiple answer is
        // restored exactly rather than all options being ticked.
        assertTrue(option(answered, 1, 23).isChecked() && !option(answered, 1, 22).isChecked());
        assertEquals("希望增加充电桩", ((EditText) question(answered, 2).findViewById(R.id.edt_answer)).getText().toString());
    }

    @Test
    public void theSatisfactionResearchNeedsEveryRatingBeforeItIsSent() {
        homeTab();
        SatisfactionResearchActivityOne research = start(SatisfactionResearchActivityOne.class, new Intent());
        assertTitle("满意度调查", research);
        ListView list = (ListView) research.findViewById(R.id.lvResearch);
        // The adapter null check comes first because rows appear only after the research items
        // arrive; six laid-out children are expected, with child 3 carrying a visible group
        // header.
        waitFor("the research", () -> list.getAdapter() != null && list.getChildCount() == 6);
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.friends_item_header_parent).getVisibility());

        research.findViewById(R.id.btnSubmit).performClick();
        // With nothing rated, the refusal names the first unrated item by its text, so the check
        // stops at the first gap.
        assertEquals("请为“客服人员的服务态度”评分", ShadowToast.getTextOfLatestToast());
        // Only rows 1, 2 and 4 get a rating of 4. Rows 0, 3 and 5 are left alone and sending still
        // succeeds, so only those three rows demand a score.
        for (int i : new int[]{1, 2, 4}) ((RatingBar) list.getChildAt(i).findViewById(R.id.rbScore)).setRating(4);
        research.findViewById(R.id.btnSubmit).performClick();
        waitFor("the sending", research::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        SatisfactionResearchActivityOne again = start(SatisfactionResearchActivityOne.class, new Intent());
        ListView answered = (ListView) again.findViewById(R.id.lvResearch);
        waitFor("the answers", () -> answered.getAdapter() != null && answered.getAdapter().getCount() == 6);
        // Item 4's stored answer reads "4.0", the float rating 4 turned into text.
        assertEquals("4.0", ((ResearchBean) answered.getAdapter().getItem(4)).getResearchAnswer());
    }
}
