package net.teldemex.tg.service.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDataSourceTest {

    private static TokenDataSource token(String body) {
        TokenDataSource ds = new TokenDataSource();
        // fromJson takes the raw body, which need not be JSON at all.
        ds.fromJson(body);
        return ds;
    }

    @Test
    public void statusDecidesTheCode() {
        TokenDataSource ok = token("{\"status\":\"ok\",\"data\":{\"token\":\"abc\"}}");
        assertEquals("ok", ok.code);
        assertEquals("abc", ok.token);

        TokenDataSource error = token("{\"status\":\"error\",\"errcode\":\"token.sign.invalid\",\"data\":{}}");
        assertEquals("error", error.code);
        assertEquals("token.sign.invalid", error.errcode);
        assertNull(error.token);

        // An error without an errcode keeps the unknown one; an unknown status is kept as the code, unparsed.
        assertEquals("server.unknow", token("{\"status\":\"error\",\"data\":{}}").errcode);
        TokenDataSource other = token("{\"status\":\"busy\",\"data\":{\"token\":\"abc\"}}");
        assertEquals("busy", other.code);
        // Only status ok reads data: with busy the token stays null although one is sent.
        assertNull(other.token);

        // JSON without a (string) status.
        assertEquals("server.nodata", token("{\"data\":{\"token\":\"abc\"}}").code);
        // A numeric status counts as no status.
        assertEquals("server.nodata", token("{\"status\":1,\"data\":{\"token\":\"abc\"}}").code);

        // The HTTP layer's failure answer.
        assertEquals("server.netover", token("600").code);

        // Not the envelope at all.
        assertEquals("server.handler.missing", token("<html>502 Bad Gateway</html>").code);
        // An empty body gives server.unknow rather than the not-an-envelope code.
        assertEquals("server.unknow", token("").code);
    }

    private static DealList deals(String count, String deal) {
        DealsDataSource ds = new DealsDataSource();
        // count is spliced in after the list, so it must start with a comma or be empty.
        ds.fromJson("{\"status\":\"ok\",\"data\":{\"list\":[" + deal + "]" + count + "}}");
        assertEquals("ok", ds.code);
        return ds.dealList;
    }

    private static final String DEAL = "{\"id\":\"7\",\"name\":\"n\",\"begintime\":\"100\",\"overtime\":\"200\"}";

    @Test
    public void dealListPagingCountsAndDefaults() {
        // Counts as numbers or numeric text.
        DealList page = deals(",\"count\":{\"total\":\"23\",\"perpage\":10,\"pageall\":3,\"pagenow\":\"2\",\"paged\":false}", DEAL);
        assertEquals(23, page.total);
        assertEquals(10, page.perpage);
        assertEquals(3, page.pageall);
        assertEquals(2, page.pagenow);
        // When count is sent, paged is taken as given.
        assertEquals(false, page.paged);

        // No count: no page size (which stops paging), and paged stays true; missing or unreadable counts are 0.
        DealList none = deals("", DEAL);
        assertEquals(1, none.listDeal.size());
        assertEquals(0, none.perpage);
        assertTrue(none.paged);
        DealList bad = deals(",\"count\":{\"total\":\"many\",\"pagenow\":1}", DEAL);
        assertEquals(0, bad.total);
        assertEquals(0, bad.pageall);
        assertEquals(1, bad.pagenow);
        assertTrue(bad.paged);

        // A deal with only its id, name and times: list defaults.
        Deal d = none.listDeal.get(0);
        assertEquals("7", d.id);
        assertEquals(999, d.surplus);
        assertEquals("", d.flag);
        assertEquals("", d.intro);
        assertEquals("0", d.is_countdown);
        assertEquals("0", d.yungou);
        assertEquals("0", d.gdistance);
        assertEquals(0.0, d.nowprice, 0);
        // begintime sent as the text "100" is read as the long 100.
        assertEquals(100L, d.begintime);
        // Mistyped values fall back the same way; numbers sent as text are read.
        Deal typed = deals("", "{\"id\":8,\"price\":\"abc\",\"nowprice\":\"59.5\",\"sells_count\":\"12\",\"favorite\":\"1\","
                + "\"begintime\":\"100\",\"overtime\":\"200\",\"cuts\":{\"cuts\":[{\"cut\":\"5\",\"enable\":true}]}}").listDeal.get(0);
        // A numeric id is kept as the string "8".
        assertEquals("8", typed.id);
        // Price text that is not a number gives 0.0.
        assertEquals(0.0, typed.price, 0);
        assertEquals(59.5, typed.nowprice, 0);
        assertEquals(12, typed.sells_count);
        // favorite sent as "1" reads as true.
        assertEquals(Boolean.TRUE, typed.favorite);
        // Cuts sit one level down, under cuts.cuts; cut "5" gives 5.0.
        assertEquals(5.0, typed.cuts.get(0).cut, 0);
    }
}
