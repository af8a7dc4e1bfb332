/*
 * Queries phone contacts through a ContentResolver, one row per phone number sorted by
 * phonebook_label, and builds ContactsInfoBean entries with name, number, pinyin, an index letter
 * and, when a photo id is present, PNG photo bytes. As in the call log helper, the singleton keeps
 * a row offset so repeated getContactsList calls page through the rows until restcursorLcation
 * resets it. Rows with the same display name in one page are merged by joining their numbers.
 * Other methods look up a contact by number, delete a contact, and build an AlphabetIndexer over
 * the cursor the last list call left open.
 */
package com.dranera.cn.dranera.dbuitls;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.widget.AlphabetIndexer;

import com.dranera.cn.dranera.beans.ContactsInfoBean;
import com.dranera.cn.dranera.uitls.PinYin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机内部 联系人 的查询管理类
 */

public class ContactDBHelper {
    private static Context mContext;
    /**
     * Taken from the first Context passed to getInstance; later calls replace mContext but keep
     * this resolver.
     */
    private static ContentResolver mContentRes;
    private static ContactDBHelper instance;
    /**
     * Index sections: "#" for anything outside A to Z, then the 26 capital letters;
     * getPhonebookLabel maps labels onto the same set.
     */
    private static String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Must run before any other method, since all of them use mContentRes set here.
     */
    public static synchronized ContactDBHelper getInstance(Context context) {
        mContext = context;
        if (null == instance) {
            instance = new ContactDBHelper();
        }

        if (null == mContentRes) {
            mContentRes = context.getContentResolver();
        }
        return instance;
    }

    private ContactDBHelper() {

    }

    /**
     * 手机 联系人 信息
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME,//名字
            Contacts.SORT_KEY_PRIMARY,//排序键
            "phonebook_label",//名字首字母
            Phone.NUMBER,   //电话号码
            Phone.PHOTO_ID, //头像ID
            Phone.CONTACT_ID, //联系人ID
            Contacts._ID      //主键ID
    };

    /**
     * Kept after getContactsList so getAlphabetIndexer can index the same cursor. It is closed and
     * replaced on each call.
     */
    private Cursor cursor;
    /**
     * Rows consumed across calls since the last restcursorLcation; the next query skips this many.
     */
    private int cursorLcation;

    /**
     * 重置游标位置
     */
    public void restcursorLcation() {
        cursorLcation = 0;
    }

    /**
     * With isLimit true, reads up to logSums rows after the saved offset, otherwise all remaining
     * rows; merged rows count toward logSums, so the list returned can be shorter than logSums.
     */
    public List<ContactsInfoBean> getContactsList(boolean isLimit, int logSums) {

        Log.e("getContactsList", "logSums=" + logSums);
        if (cursor != null) {
            cursor.close();
        }
        // Columns are read by position below (0 name, 2 label, 3 number, 4 photo id, 5 contact id,
        // 6 _ID), so the order of PHONES_PROJECTION must stay as it is; sorting by phonebook_label
        // groups rows by index letter for the indexer.
        cursor = mContentRes.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, "phonebook_label");

        List<ContactsInfoBean> contactsList = new ArrayList<>();//通讯录列表
        int readCount = 0;

        // Relative move from before the first row: move(n) lands on row n, so the loop's first
        // moveToNext reads row n+1.
        cursor.move(cursorLcation);
        Log.e("getContactsList", "cursor.move(cursorLcation)=" + cursorLcation);

        while (cursor.moveToNext()) {
            readCount++;
            cursorLcation++;

            ContactsInfoBean contactsInfoBean = new ContactsInfoBean();

            //得到手机号码
            String phoneNumber = cursor.getString(3);
            contactsInfoBean.setPhoneNumber(phoneNumber);

            //得到联系人ID
            Long contactid = cursor.getLong(5);
            contactsInfoBean.setContactid(contactid);
            //得到联系人头像ID
            Long photoid = cursor.getLong(4);
            //得到联系人头像Bitamp
            if (photoid > 0) {
                // The photo is opened through the contact's URI built from contact id; the photo
                // id only decides whether to try.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(mContentRes, uri);
                Bitmap contactPhoto = BitmapFactory.decodeStream(input);

                contactPhoto.compress(Bitmap.CompressFormat.PNG, 0, baos);//PNG 无损，质量参数不起作用
                contactsInfoBean.setPic(baos.toByteArray());
            }

            String mainId = cursor.getString(6);
            contactsInfoBean.setMainId(mainId);

            // 得到联系人名称
            String contact_name = cursor.getString(0);
            String phonebook_label = cursor.getString(2);//名字首字母

            // Labels that are not a single capital letter, including an empty one, are stored as
            // "#".
            contactsInfoBean.setPhonebookLabel(getPhonebookLabel(phonebook_label));
            String pinYinName = PinYin.getPinYin(contact_name);//根据中文名字得到拼音
            contactsInfoBean.setPinyinName(pinYinName);
            contactsInfoBean.setContactName(contact_name);

            // A contact with two numbers arrives as two rows and leaves as one entry: numbers 123
            // then 456 become "123,456".
            boolean isadd = mergeNumber(contactsList, contactsInfoBean);
            if (isadd) {
                contactsList.add(contactsInfoBean);
            }

            if (isLimit && readCount == logSums) {//判定是否有限制
                Log.e("getContactsList", "已经超过指定数量并跳出_" + cursorLcation);
                break;
            }
        }
        return contactsList;

    }

    /**
     * 删除联系人 信息
     *
     * @param id
     */
    public void delContactsFormDB(String id, Long contactId) {
        // Deletes the contact row by _ID, then deletes the raw contacts for contactId when it is given.
        mContentRes.delete(Contacts.CONTENT_URI, Contacts._ID + " =?", new String[]{id});
        if (contactId != null) {
            // contactId + "" turns the Long into its decimal text for the selection argument.
            mContentRes.delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID + " =?", new String[]{contactId + ""});
        }
        //根据主键 id 删除raw_Contacts表 数据 关联data表 也会被删除
    }

    /**
     * 根据 号码 查看联系人信息存不存在
     *
     * @param num
     */
    public ContactsInfoBean queryByNum(String num) {
        ContactsInfoBean bean = null;
        // Selects on data1, which holds the number for phone rows, by exact string match, so the
        // same number written with different spacing gives no hit.
        Cursor cursorOriginal = mContentRes.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONES_PROJECTION, "data1=?", new String[]{num}, null);

        if (cursorOriginal != null) {
            // More than one matching row returns null, the same as no match; only exactly one row
            // produces a bean.
            if (cursorOriginal.getCount() > 1) {
                cursorOriginal.close();
                return bean;
            } else if (cursorOriginal.moveToFirst()) {
                // Columns are looked up by name here, unlike getContactsList, which reads them by
                // position.
                String contactName = cursorOriginal.getString(cursorOriginal.getColumnIndex(Phone.DISPLAY_NAME));

                //得到联系人ID
                Long contactid = cursorOriginal.getLong(cursorOriginal.getColumnIndex(Phone.CONTACT_ID));
                //得到联系人头像ID
                Long photoid = cursorOriginal.getLong(cursorOriginal.getColumnIndex(Phone.PHOTO_ID));
                bean = new ContactsInfoBean();
                //得到联系人头像Bitamp
                if (photoid > 0) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(mContentRes, uri);
                    Bitmap headBitmap = BitmapFactory.decodeStream(input);

                    headBitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                    bean.setPic(baos.toByteArray());
                }
                bean.setContactid(contactid);
                bean.setPhotoid(photoid);
                bean.setContactName(contactName);
                // Stores the number as searched for; it equals the stored one because the
                // selection matched it exactly.
                bean.setPhoneNumber(num);
            }
            cursorOriginal.close();
        }
        return bean;
    }

    /**
     * 获取用来索引联系人数据的AlphabetIndexer对象
     *
     * @return
     */
    public AlphabetIndexer getAlphabetIndexer() {
        // Indexes column 2, phonebook_label, of the cursor left by the last getContactsList
        // against the "#" and A to Z sections, so getContactsList must have run first.
        return new AlphabetIndexer(cursor, 2, alphabet);
    }

    /**
     * 如果不是卡片式的数据 统一设置成 # 索引
     *
     * @param phonebook_label
     * @return
     */
    private String getPhonebookLabel(String phonebook_label) {
        // matches needs the whole string to be one capital letter, so "AB" or lower-case labels
        // also become "#".
        if (!phonebook_label.matches("[A-Z]")) {
            phonebook_label = "#";
        }
        return phonebook_label;
    }

    /**
     * @param contactsInfoList 添加对相同号码的处理
     * @param info             true 添加，false 合并
     * @return
     */
    private boolean mergeNumber(List<ContactsInfoBean> contactsInfoList, ContactsInfoBean info) {
        // Matches on exact display name alone, without comparing numbers, so any two rows in one
        // page with equal names become one entry, numbers joined in row order.
        if (contactsInfoList.size() > 0) {
            for (int i = 0; i < contactsInfoList.size(); i++) {
                ContactsInfoBean contactsBean = contactsInfoList.get(i);
                if (contactsBean.getContactName().equals(info.getContactName())) {
                    String doubleNumber = contactsBean.getPhoneNumber() + "," + info.getPhoneNumber();
                    contactsBean.setPhoneNumber(doubleNumber);
                    return false;
                }
            }
        }
        return true;
    }

}
