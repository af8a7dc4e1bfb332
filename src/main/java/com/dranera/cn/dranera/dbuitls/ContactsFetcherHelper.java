/*
 * Turns ContactDBHelper's contacts into a flat list of name-number pairs, one entry per number.
 */
package com.dranera.cn.dranera.dbuitls;

import android.content.Context;

import com.dranera.cn.dranera.beans.ContactInfo;
import com.dranera.cn.dranera.beans.ContactsInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 取手机联系人（名字 + 号码）的工具，查询交给 ContactDBHelper
 */
public class ContactsFetcherHelper {

    /**
     * 从第一条联系人起读取，最多 max 条
     *
     * @return 每个号码一条 ContactInfo
     */
    public static List<ContactInfo> queryContactInfo(Context context, int max) {
        ContactDBHelper helper = ContactDBHelper.getInstance(context);
        helper.restcursorLcation();

        List<ContactInfo> contactInfos = new ArrayList<>();
        for (ContactsInfoBean bean : helper.getContactsList(true, max)) {
            // 同名联系人的号码被合并成 "123,456"，这里拆回每个号码一条
            for (String number : bean.getPhoneNumber().split(",")) {
                // split drops trailing empty parts, so "123," yields only "123", while an empty
                // number string still yields one entry with an empty number.
                contactInfos.add(new ContactInfo(bean.getContactName(), number));
            }
        }
        return contactInfos;
    }
}
