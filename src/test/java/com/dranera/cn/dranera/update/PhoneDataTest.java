package com.dranera.cn.dranera.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dranera.cn.dranera.AppTestSupport;
import com.dranera.cn.dranera.dbuitls.CallLogDBHelper;
import com.dranera.cn.dranera.dbuitls.ContactDBHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The call log and contacts pages read from providers registered as the phone has them. The
 * helpers keep values no main code reads yet (call time labels, index label); those are read
 * from the beans' fields as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneDataTest {

    /** Rows per authority, each in the order of the projection the helper asks for. */
    static final Map<String, Object[][]> ROWS = new HashMap<>();

    public static class PhoneProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS.get(uri.getAuthority())) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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
        day.set(2020, Calendar.MARCH, 15);
        long old = day.getTimeInMillis();
        // number, date, type, cached name, duration, geo; newest first as the query sorts
        ROWS.put("call_log", new Object[][]{
                {"10086", today, 1, null, "30", ""},
                {"10086", today - 3600000, 1, null, "10", ""},
                {"13800000001", old, 2, "张三", "60", ""},
                {"13800000002", old - 1000, 3, "张三", "0", ""},
                {"10086", old - 2000, 3, null, "0", ""}});
        Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
        CallLogDBHelper helper = CallLogDBHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.restCallLog();

        List<?> first = helper.getCallLogList(true, 4);
        assertEquals(json(first), 2, first.size());
        String page = json(first);
        // same unnamed number and type fold into one; named rows fold by name whatever the type
        assertTrue(page, page.contains("\"number\":\"10086\",\"date\":" + today
                + ",\"type\":1,\"duration\":\"30\",\"countType\":2,\"callTime\":\"10:05\",\"callDetailTime\":\"今天 10:05\""));
        assertTrue(page, page.contains("\"name\":\"张三\",\"number\":\"13800000001\""));
        assertTrue(page, page.contains("\"countType\":2,\"callTime\":\"2020\",\"callDetailTime\":\"2020-03-15\""));

        List<?> second = helper.getCallLogList(true, 4);
        assertEquals(json(second), 1, second.size());
        assertTrue(json(second).contains("\"number\":\"10086\",\"date\":" + (old - 2000) + ",\"type\":3"));
        assertEquals(0, helper.getCallLogList(true, 4).size());
    }

    @Test
    public void contactPagesJoinSameNameNumbersAndLabelOthersHash() {
        // display name, sort key, phonebook_label, number, photo id, contact id, _id
        ROWS.put("com.android.contacts", new Object[][]{
                {"李四", "li si", "L", "13800000001", 0, 1, 1},
                {"李四", "li si", "L", "13800000002", 0, 2, 2},
                {"王五", "wang wu", "W", "13800000003", 0, 3, 3},
                {"Ωmega", "Ωmega", "Ω", "13800000004", 0, 4, 4}});
        Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
        ContactDBHelper helper = ContactDBHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.restcursorLcation();

        String first = json(helper.getContactsList(true, 2));
        assertEquals("[{\"contactName\":\"李四\",\"phoneNumber\":\"13800000001,13800000002\",\"contactid\":1,"
                + "\"mainId\":\"1\",\"phonebookLabel\":\"L\",\"pinyinName\":\"lisi\"}]", first);
        String second = json(helper.getContactsList(true, 2));
        assertTrue(second, second.startsWith("[{\"contactName\":\"王五\",\"phoneNumber\":\"13800000003\""));
        assertTrue(second, second.contains("{\"contactName\":\"Ωmega\",\"phoneNumber\":\"13800000004\",\"contactid\":4,"
                + "\"mainId\":\"4\",\"phonebookLabel\":\"#\""));
        assertEquals("[]", json(helper.getContactsList(true, 2)));
    }
}
