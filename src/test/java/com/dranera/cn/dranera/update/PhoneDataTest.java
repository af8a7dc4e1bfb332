/*
 * Fills a Robolectric-registered PhoneProvider with call-log or contact rows, resets the matching
 * helper after the rows are in, then pulls pages until an empty one and checks each page as Gson
 * JSON. The call-log test shows repeats folding into one entry with a count, and call times
 * labelled by clock time for today and by year or date for older days. The contacts test shows
 * same-name contacts joined and a non-letter index label shown as "#". Pages follow on from one
 * call to the next.
 */
package com.dranera.cn.dranera.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.CallLog;
import android.provider.ContactsContract;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.PhoneProvider;
import com.dranera.cn.dranera.dbuitls.CallLogDBHelper;
import com.dranera.cn.dranera.dbuitls.ContactDBHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/**
 * The call log and contacts pages read from providers registered as the phone has them. The
 * helpers keep values no main code reads yet (call time labels, index label); those are read
 * from the beans' fields as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneDataTest {

    /**
     * Adds one call row with an empty geocoded location; duration goes in as text, and the JSON
     * gives it back as a string.
     */
    private static void call(PhoneProvider log, String number, long date, int type, String name, String duration) {
        log.row(CallLog.Calls.NUMBER, number, CallLog.Calls.DATE, date, CallLog.Calls.TYPE, type,
                CallLog.Calls.CACHED_NAME, name, CallLog.Calls.DURATION, duration, CallLog.Calls.GEOCODED_LOCATION, "");
    }

    /**
     * Adds one contact row whose sort key is the display name itself; id fills both contact_id and
     * _id, and photo_id is 0.
     */
    private static void contact(PhoneProvider contacts, int id, String name, String label, String number) {
        contacts.row("display_name", name, "sort_key", name, "phonebook_label", label, "data1", number,
                "photo_id", 0, "contact_id", id, "_id", id);
    }

    private static String json(Object page) {
        return new Gson().toJson(page);
    }

    @Test
    public void callLogPagesMergeRepeatsAndShowTodayByTime() {
        AppTestSupport.grantAll();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 5);
        long today = day.getTimeInMillis();
        // Only the date changes here, so old keeps 10:05 as well, which makes the expected labels
        // exactly "10:05" for today and "2020" / "2020-03-15" for old.
        day.set(2020, Calendar.MARCH, 15);
        long old = day.getTimeInMillis();
        // newest first as the query sorts
        PhoneProvider log = Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        // The two 10086 incoming rows (type 1, an hour apart) become one entry with countType 2.
        // The two 张三 rows also become one although their numbers and types differ. The last 10086
        // row has type 3, so it cannot join the first.
        call(log, "10086", today, 1, null, "30");
        call(log, "10086", today - 3600000, 1, null, "10");
        call(log, "13800000001", old, 2, "张三", "60");
        call(log, "13800000002", old - 1000, 3, "张三", "0");
        call(log, "10086", old - 2000, 3, null, "0");
        CallLogDBHelper helper = CallLogDBHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.restCallLog();

        // Page size 4 counts rows read, not entries: the first four rows give two folded entries,
        // and the fifth row comes back alone on the next call rather than on this page.
        List<?> first = helper.getCallLogList(true, 4);
        assertEquals(json(first), 2, first.size());
        String page = json(first);
        // same unnamed number and type fold into one; named rows fold by name whatever the type
        assertTrue(page, page.contains("\"number\":\"10086\",\"date\":" + today
                + ",\"type\":1,\"duration\":\"30\",\"countType\":2,\"callTime\":\"10:05\",\"callDetailTime\":\"今天 10:05\""));
        assertTrue(page, page.contains("\"name\":\"张三\",\"number\":\"13800000001\""));
        // Older calls are labelled by year in the list and by full date in the detail, while
        // today's show the clock time and "今天".
        assertTrue(page, page.contains("\"countType\":2,\"callTime\":\"2020\",\"callDetailTime\":\"2020-03-15\""));

        List<?> second = helper.getCallLogList(true, 4);
        assertEquals(json(second), 1, second.size());
        assertTrue(json(second).contains("\"number\":\"10086\",\"date\":" + (old - 2000) + ",\"type\":3"));
        // A further call, past the last row, gives an empty list.
        assertEquals(0, helper.getCallLogList(true, 4).size());
    }

    @Test
    public void contactPagesJoinSameNameNumbersAndLabelOthersHash() {
        // 李四 is stored as two contacts, ids 1 and 2, with one number each.
        PhoneProvider contacts = Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        contact(contacts, 1, "李四", "L", "13800000001");
        contact(contacts, 2, "李四", "L", "13800000002");
        contact(contacts, 3, "王五", "W", "13800000003");
        contact(contacts, 4, "Ωmega", "Ω", "13800000004");
        ContactDBHelper helper = ContactDBHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.restcursorLcation();

        // With page size 2 the first page takes both 李四 rows and returns one entry: numbers joined
        // by a comma, contactid and mainId from the first row, and pinyinName built from the name.
        String first = json(helper.getContactsList(true, 2));
        assertEquals("[{\"contactName\":\"李四\",\"phoneNumber\":\"13800000001,13800000002\",\"contactid\":1,"
                + "\"mainId\":\"1\",\"phonebookLabel\":\"L\",\"pinyinName\":\"lisi\"}]", first);
        String second = json(helper.getContactsList(true, 2));
        assertTrue(second, second.startsWith("[{\"contactName\":\"王五\",\"phoneNumber\":\"13800000003\""));
        // The label Ω, unlike L and W, comes back as "#".
        assertTrue(second, second.contains("{\"contactName\":\"Ωmega\",\"phoneNumber\":\"13800000004\",\"contactid\":4,"
                + "\"mainId\":\"4\",\"phonebookLabel\":\"#\""));
        // Once all four rows are read the next page is empty, shown as "[]".
        assertEquals("[]", json(helper.getContactsList(true, 2)));
    }
}
