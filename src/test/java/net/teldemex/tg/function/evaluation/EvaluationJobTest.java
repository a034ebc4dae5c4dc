/*
 * Checks the deal's comment page: each comment's text, reply and photo, paging ten at a time, and
 * the folding of long texts. openComments reaches the page the way the app does, from a deal
 * detail's rating row, and waits until the first load is done. row then renders a list position,
 * shifted past the list's own header. comment posts evaluations straight through the API client,
 * so a test can give a deal the comments it needs before opening the page.
 */
package net.teldemex.tg.function.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.function.album.CommentAlbumActivity;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.Evaluation;
import net.teldemex.testing.AppTestBase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

public class EvaluationJobTest extends AppTestBase {

    /** The comments page as the deal's rating row opens it. */
    private static EvaluationActivity openComments(String dealId) {
        Intent intent = new Intent(app(), DealDetailActivity.class);
        intent.putExtra("net.teldemex.tg.intent.extra.DEALID", dealId);
        DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        final TextView branch = (TextView) deal.findViewById(R.id.branchname);
        waitFor(() -> branch.getText().length() > 0); // the deal has come; the rating row opens its comments
        deal.findViewById(R.id.rating).performClick();
        final EvaluationActivity page = follow(deal, EvaluationActivity.class);
        // data_load is hidden when loading ends; rows read before that would come from an empty
        // list.
        waitFor(() -> page.findViewById(R.id.data_load).getVisibility() == View.GONE);
        return page;
    }

    private static View row(EvaluationActivity page, int position) {
        ListView list = (ListView) page.findViewById(android.R.id.list);
        // the pull list's own header comes first, then the adapter's deal header
        return list.getAdapter().getView(position + 1, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsShowWithReplyAndTheirImageOpensTheCommentAlbum() {
        fetchToken();
        EvaluationActivity page = openComments("1001");
        // The title carries the total count, and this deal has one comment without any being added
        // here.
        assertEquals("评论 ( 1 )", page.binding.titleView.getText().toString());
        // Row 0 is the adapter's deal header with the average score, so the comments start at row
        // 1.
        assertEquals("5.0分", text(row(page, 0), R.id.average_score));
        View first = row(page, 1);
        assertEquals("lisi", text(first, R.id.user_name));
        assertEquals("锅底很香，肥牛新鲜，性价比高。", text(first, R.id.comment));
        // The merchant's reply is shown behind a constant prefix.
        assertEquals("商家回复:感谢光临，欢迎再来！", text(first, R.id.bizreply));
        View image = first.findViewById(R.id.image);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent intent = nextStarted(page, CommentAlbumActivity.class);
        Evaluation shown = (Evaluation) intent.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");
        // The image URL is built on the test server's base URL, with the image route first and the
        // comment's image id at the end; if the check fails, the message shows the actual URL.
        assertTrue(shown.img, shown.img.startsWith(server.baseUrl() + "?r=/image/get") && shown.img.endsWith("&id=c1"));
        CommentAlbumActivity album = Robolectric.buildActivity(CommentAlbumActivity.class, intent).setup().get();
        // The album title joins the author's name with the upload time, whose year begins with 20.
        assertTrue(text(album.getWindow().getDecorView(), R.id.title).startsWith("lisi 上传于 20"));
        album.findViewById(R.id.close_image).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void commentsArePagedTenAtATime() {
        signIn("zhangsan", "123456");
        for (int i = 1; i <= 11; i++) {
            // Eleven new comments on top of the one the deal already has give the 12 in the title.
            comment("1003", "第" + i + "条评价");
        }
        EvaluationActivity page = openComments("1003");
        assertEquals("评论 ( 12 )", page.binding.titleView.getText().toString());
        // The first page holds ten comments, newest first, so the eleventh one posted leads.
        assertEquals(10, listed(page, R.id.order_list).size());
        assertEquals("第11条评价", ((Evaluation) listed(page, R.id.order_list).get(0)).content);
        // scrolled to the end, the next page is appended
        final ListView list = (ListView) page.findViewById(android.R.id.list);
        // Selecting the last row scrolls the list to its end, which loads the next page: 12 − 10 =
        // 2 more rows, the last being the deal's own older comment.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> listed(page, R.id.order_list).size() == 12);
        assertEquals("品种挺多，中午人有点多。", ((Evaluation) listed(page, R.id.order_list).get(11)).content);
    }

    private static void comment(String dealId, String content) {
        List<NameValuePair> p = new ArrayList<NameValuePair>();
        p.add(new BasicNameValuePair("product", dealId));
        p.add(new BasicNameValuePair("score", "4"));
        p.add(new BasicNameValuePair("content", content));
        // Any reply code other than ok fails the test here, before the page is opened.
        assertEquals("ok", ApiClient.getInstance(app()).submitEvaluation(p).code);
    }

    @Test
    public void longCommentsFoldAtOneHundredFortyCharactersAndUnfoldOnTap() {
        signIn("lisi", "123456");
        StringBuilder longText = new StringBuilder();
        // Fifteen copies of a ten-character phrase give 150 characters, which is 10 over the fold
        // at 140.
        for (int i = 0; i < 15; i++) {
            longText.append("红枣个大肉厚，很甜。");
        }
        comment("2001", longText.toString());
        EvaluationActivity page = openComments("2001");
        View folded = row(page, 1);
        assertEquals(longText.substring(0, 140) + "...", text(folded, R.id.comment));
        assertEquals(View.VISIBLE, folded.findViewById(R.id.show_all).getVisibility());
        // This comment has neither a reply nor a photo, so both views are hidden.
        assertEquals(View.GONE, folded.findViewById(R.id.bizreply).getVisibility());
        assertEquals(View.GONE, folded.findViewById(R.id.image).getVisibility());
        ListView list = (ListView) page.findViewById(android.R.id.list);
        // List position 2 is the first comment, after the pull list's header at 0 and the deal
        // header at 1. Each tap toggles the fold, so the second tap folds the text again.
        list.performItemClick(null, 2, 2);
        assertEquals(longText.toString(), text(row(page, 1), R.id.comment));
        list.performItemClick(null, 2, 2);
        assertEquals(longText.substring(0, 140) + "...", text(row(page, 1), R.id.comment));
    }
}
