/*
 * Walks the service-request history: the list opened from the mine tab, a request's details with
 * its latest steps and full progress, the complaints variant of the same list, and evaluating a
 * finished request. The list starts the evaluation screen for a result (request code 303). The
 * test builds that screen from the captured intent and then feeds RESULT_OK back so the list
 * reloads. The reloaded row's button then opens the saved evaluation, whose bean is read from the
 * started intent.
 */
package com.mitevia.jzsq.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.Apply_Complaint;
import com.mitevia.jzsq.activity.EvaluateServerActivity;
import com.mitevia.jzsq.activity.applyhistoryinfo.AllProgressActivity;
import com.mitevia.jzsq.activity.applyhistoryinfo.Apply_History_Info;
import com.mitevia.jzsq.bean.ApplyBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Service requests and complaints: the list, a request's details and progress, and evaluating a finished one. */
public class ServiceRequestTest extends CommunityTestBase {

    /**
     * Every test here starts from exactly two requests, and the helper waits for both before
     * returning.
     */
    private Apply_Complaint serviceRequests() {
        mineTab().findViewById(R.id.layout_ma).performClick();
        Apply_Complaint list = follow(Apply_Complaint.class);
        waitFor("the requests", () -> rows(list, R.id.lvApplyHistory) == 2);
        return list;
    }

    /**
     * Builds a fresh row view from the adapter on each call, so two calls for the same index give
     * distinct views; clicks reach whatever listeners the adapter set on that row.
     */
    private static View row(Activity list, int i) {
        ListView view = (ListView) list.findViewById(R.id.lvApplyHistory);
        return view.getAdapter().getView(i, null, view);
    }

    @Test
    public void theListOpensARequestsDetailsAndItsWholeProgress() {
        Apply_Complaint list = serviceRequests();
        assertTitle("服务申请单", list);
        // Row 0 is the newer request, BX20240508002, and it is not finished, so its evaluate area
        // is hidden.
        assertEquals("BX20240508002", ((android.widget.TextView) row(list, 0).findViewById(R.id.tv_billno)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.layEvaluate).getVisibility());

        row(list, 1).findViewById(R.id.ly_toinfo).performClick();
        // Row 1 is the older request, BX20240501001, whose details show a summary of its steps.
        Apply_History_Info info = follow(Apply_History_Info.class);
        assertEquals("BX20240501001", text(info, R.id.tv_billno));
        assertEquals("厨房水管漏水", text(info, R.id.txtfuinfo));
        waitFor("the latest steps", () -> rows(info, R.id.infolist) == 2);

        info.findViewById(R.id.tvSeeAllProgress).performClick();
        AllProgressActivity all = follow(AllProgressActivity.class);
        // The details show only the two latest steps, while the full progress screen shows all
        // three.
        waitFor("all steps", () -> rows(all, R.id.infolist) == 3);

        // The same activity serves as the complaints history when started with the "type" extra
        // set to that title.
        Apply_Complaint complaints = start(Apply_Complaint.class, new Intent().putExtra("type", "投诉/建议历史查询"));
        assertTitle("投诉/建议历史查询", complaints);
        waitFor("the complaints", () -> rows(complaints, R.id.lvApplyHistory) == 1);
        // The one complaint was already evaluated, so its button offers to view the evaluation
        // instead of giving one.
        assertEquals("查看评价", ((Button) row(complaints, 0).findViewById(R.id.btnWaitEvaluate)).getText().toString());
    }

    @Test
    public void aFinishedRequestIsEvaluatedOnceAllThreeRatingsAreGiven() {
        Apply_Complaint list = serviceRequests();
        row(list, 1).findViewById(R.id.btnWaitEvaluate).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // 303 is the request code the list uses for evaluations; receiveResult below must match it
        // through the same intent.
        assertEquals(303, started.requestCode);
        EvaluateServerActivity evaluate = start(EvaluateServerActivity.class, started.intent);

        evaluate.findViewById(R.id.laySubmit).performClick();
        // With all three ratings at zero the evaluation is refused, and only a toast appears.
        assertEquals("评分不能为0", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.rbServiceAttitude)).setRating(5);
        ((RatingBar) evaluate.findViewById(R.id.rbServiceEfficient)).setRating(4);
        ((RatingBar) evaluate.findViewById(R.id.rbServiceQuality)).setRating(3);
        ((EditText) evaluate.findViewById(R.id.etEvaluateContent)).setText("师傅很专业");
        evaluate.findViewById(R.id.laySubmit).performClick();
        waitFor("the evaluation", evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // RESULT_OK set on the evaluation screen is what the list acts on in the next step.
        assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());

        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        // After the reload, row 1's button text switches to viewing the evaluation, showing the
        // server now holds one.
        waitFor("the reload", () -> "查看评价".equals(((Button) row(list, 1).findViewById(R.id.btnWaitEvaluate)).getText().toString()));
        row(list, 1).findViewById(R.id.btnWaitEvaluate).performClick();
        // Viewing an evaluation passes the stored ApplyBean as the "EvaluateBean" extra of the
        // started intent.
        ApplyBean evaluated = (ApplyBean) shadowOf(list).getNextStartedActivityForResult().intent.getSerializableExtra("EvaluateBean");
        // The given ratings 5, 4 and 3 come back as 0, 1 and 2, that is 5 minus each rating
        // (5-5=0, 5-4=1, 5-3=2).
        assertEquals(0, evaluated.getServiceAttitude());
        assertEquals(1, evaluated.getServiceEfficient());
        assertEquals(2, evaluated.getServiceQuality());
        assertEquals("师傅很专业", evaluated.getEvaluateContent());
    }
}
