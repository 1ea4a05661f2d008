/*
 * Files a repair, a complaint and a praise from their home tiles and checks that each new bill
 * heads the history list the app opens afterwards. The file helper waits for the user's house to
 * load, enters the text, submits, and follows to the history screen. The assertNewest helper waits
 * for the expected row count and reads row 0's project, text, room and state. The complaint and
 * the praise land in the same complaints history, so its count grows from 2 to 3.
 */
package com.mitevia.jzsq.community;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.Apply_Complaint;
import com.mitevia.jzsq.activity.Complaint;
import com.mitevia.jzsq.activity.PraiseActivity;
import com.mitevia.jzsq.activity.Repairs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Repairs, complaints and praise: filed for the user's house from their home tiles, each then heads its history. */
public class ServiceFormTest extends CommunityTestBase {

    /** Waits for the first house, files the text and follows to the history the app opens. */
    private Apply_Complaint file(Activity form, String text) {
        // The house picker view holds its chosen house as its second child, and it is read as
        // text.
        TextView house = (TextView) ((ViewGroup) form.findViewById(R.id.house_code_view)).getChildAt(1);
        // Submitting before the house arrives would file without a room, so the text is only
        // entered once the first house is shown.
        waitFor("the houses", () -> "星辰花园1栋1单元101".equals(house.getText().toString()));
        ((EditText) form.findViewById(R.id.etContent)).setText(text);
        form.findViewById(R.id.btnSubmit).performClick();
        return follow(Apply_Complaint.class);
    }

    private <T extends Activity> T formOfTile(int tile, Class<T> form) {
        tapTile(homeTab(), tile);
        return follow(form);
    }

    /** The newest bill's 申请事项 and 申请描述, once the history shows the given number of rows. */
    private static void assertNewest(Apply_Complaint list, int rows, String typeName, String text) {
        waitFor("the new bill", () -> rows(list, R.id.lvApplyHistory) == rows);
        ListView view = (ListView) list.findViewById(R.id.lvApplyHistory);
        // Each call builds row 0 from the adapter with no recycled view, so it works even when the
        // ListView has not laid out its children.
        View row = view.getAdapter().getView(0, null, view);
        assertEquals(typeName, ((TextView) row.findViewById(R.id.txtfuproject)).getText().toString());
        assertEquals(text, ((TextView) row.findViewById(R.id.txtfuinfo)).getText().toString());
        assertEquals("星辰花园1栋1单元101", ((TextView) row.findViewById(R.id.txtfroom)).getText().toString());
        // A newly filed bill always starts in the waiting-for-acceptance state shown with a
        // trailing arrow.
        assertEquals("等待受理>", ((TextView) row.findViewById(R.id.txtfustate)).getText().toString());
    }

    @Test
    public void aRepairNeedsItsTextAndThenHeadsTheServiceRequests() {
        Repairs repairs = formOfTile(R.drawable.zaixianbaoxiu, Repairs.class);
        repairs.findViewById(R.id.btnSubmit).performClick();
        // An empty repair is refused before any request is made, which is why the same form can be
        // filled and submitted next.
        assertEquals("请输入报修内容", ShadowToast.getTextOfLatestToast());
        Apply_Complaint list = file(repairs, "阳台灯不亮");
        assertTitle("服务申请单", list);
        // Three rows are the two existing requests plus the new repair, which sorts first.
        assertNewest(list, 3, "在线报修", "阳台灯不亮");
    }

    @Test
    public void aComplaintAndAPraiseFromTheirTilesHeadTheComplaints() {
        Activity home = homeTab();
        tapTile(home, R.drawable.tousu);
        Apply_Complaint list = file(follow(Complaint.class), "电梯经常停运");
        assertTitle("投诉/建议历史查询", list);
        // The complaints history held one entry, so the new complaint makes two and heads the
        // list.
        assertNewest(list, 2, "投诉建议", "电梯经常停运");
        tapTile(home, R.drawable.biaoyang);
        // The praise is filed into the same complaints history, so it becomes the third row and
        // the newest.
        assertNewest(file(follow(PraiseActivity.class), "保安师傅很负责"), 3, "表扬", "保安师傅很负责");
    }
}
