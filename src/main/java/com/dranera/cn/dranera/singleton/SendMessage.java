/*
 * Sends an SMS to a phone number or to a contact found by name, using the main activity as context
 * and speaking prompts through KDVoiceUtils when input is missing. The two-argument sendSMS is the
 * entry point: it stores the target and text in fields, takes the main activity, and the
 * permission step either sends at once or asks for SEND_SMS and READ_CONTACTS and sends from the
 * granted callback. send decides whether the target is a number or a name. The three-argument
 * sendSMS finds the number, splits long text and sends it, and each sent part is written to the
 * sent-SMS provider and then reported to the popup listener.
 */
package com.dranera.cn.dranera.singleton;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.kdvoice.KDManager;
import com.dranera.cn.dranera.kdvoice.KDVoiceUtils;
import com.dranera.cn.dranera.managers.ActivityCollector;
import com.dranera.cn.dranera.uitls.RegistPermissionUtils;
import com.dranera.cn.dranera.uitls.StringUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * SendMessage   发送短信类
 */
public class SendMessage {
    /**
     * Set only by the two-argument sendSMS, so send or the three-argument sendSMS must not run
     * before it.
     */
    private Context mActivity;
    private String mPerson = null;
    private String number = null;
    /**
     * The text that is actually sent. The three-argument sendSMS reads this field, not its content
     * argument.
     */
    private String mcontent = null;
    private String mCode = null;

    /**
     * 发送短信
     *
     * @param person
     * @param content
     *
     * return:0:成功;1:传递了非法的参数值;2:正在申请权限
     */
    public int sendSMS(String person, String content) {
        mCode = person;
        mcontent = content;

        // With no main activity the result is 1 and nothing is sent.
        int returnType;
        if(ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mActivity = webHomeMainAct;

            returnType = requstSMSPermission(person, content);
        } else {
            returnType = 1;
        }

        return returnType;
    }

    private int requstSMSPermission(final String person, final String content) {
        // 2 means the permission request is open; sending then happens later in the callback.
        int returnType = 2;
        String[] perms = { Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS };
        if (!EasyPermissions.hasPermissions(mActivity, perms)) {
            MainAct act = (MainAct) mActivity;

            // Request code 3; the callback reuses the person and content captured from this call.
            act.permissionSet(3, new RegistPermissionUtils.PassPermissionFace() {
                @Override
                public void permissionPassed() {
                    send(person, content);
                }
            });
        } else {
            // 0 means the send path ran, not that a message went out, since send may stop early to
            // speak a prompt.
            send(person, content);
            returnType = 0;
        }

        return returnType;
    }

    /**
     *
     * person 是有效电话号码时直接按号码发送，否则当作联系人名查找号码
     */
    public void send(String person, String content) {
        // A string that StringUtils accepts as a phone number is passed as the code. Anything
        // else, such as a contact name, is passed as the person.
        if (StringUtils.isPhoneNumberValid(person)) {
            sendSMS(null, person, content);
        } else {
            sendSMS(person, null, content);
        }
    }

    /**
     *
     * 发送短信
     *
     * @param person
     *            联系人，根据联系人查找电话号码
     * @param code
     *            给定电话号码，直接发送短信
     */
    public void sendSMS(String person, String code, String content) {
        // An empty or null code means the target must come from the contact name.
        mPerson = person;
        number = code;
        if (number == null || number.equals("")) {
            // 没有电话号码，只有联系人
            if (mPerson == null || mPerson.equals("")) {
                // 啥都没有，打开系统短信编辑界面
                KDVoiceUtils.getInstance().startSpeak("至少告诉我名字或者号码吧？");
                // With neither a name nor a number, the system SMS composer opens with an empty
                // body and no recipient.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));

                intent.putExtra("sms_body", "");

                mActivity.startActivity(intent);
                return;
            }
            // Trimmed so that spaces around a spoken name do not break the contact lookup.
            mPerson = mPerson.trim();
            number = getNumberByName(mPerson, mActivity);

            // Null when no contact matches or the matching contact has no phone number.
            if (number == null) {
                KDVoiceUtils.getInstance().startSpeak("通讯录没有找到"+mPerson);
                return;
            }
            if (mcontent == null || mcontent.equals("")) {
                KDVoiceUtils.getInstance().startSpeak("你要发送什么内容呢？");
            } else { // 联系人 && 正文内容
                SmsManager smsManager = SmsManager.getDefault();
                // 如果文字内容超过70个字则调用divideMessage()sendTextMessage
                if (mcontent.length() > 70) {
                    // Each part from divideMessage is sent and recorded separately, so a long text
                    // produces several sent rows and several success notifications.
                    List<String> contents = smsManager.divideMessage(mcontent);
                    for (String sms : contents) {
                        smsManager.sendTextMessage(number, null, sms, null, null);
                        insertDB(number, sms);
                    }
                } else {
                    // Short text goes out as a single message and a single sent row.
                    smsManager
                            .sendTextMessage(number, null, mcontent, null, null);
                    insertDB(number, mcontent);
                }
            }
        } else {
            // 输入了电话号码 && 没有正文内容
            if (mcontent == null || mcontent.equals("")) {
                KDVoiceUtils.getInstance().startSpeak("你要发送什么内容呢？");
            } else { // 输入了电话号码，同时也输入了正文内容
                // The same sending steps as the contact branch, using the number as given.
                SmsManager smsManager = SmsManager.getDefault();
                if (mcontent.length() > 70) {
                    List<String> contents = smsManager.divideMessage(mcontent);
                    for (String sms : contents) {
                        smsManager.sendTextMessage(number, null, sms, null, null);
                        insertDB(number, sms);
                    }
                } else {
                    smsManager
                            .sendTextMessage(number, null, mcontent, null, null);
                    insertDB(number, mcontent);
                }
            }
        }
    }

    /**
     * Notifies the popup listener with code 3 only when a listener is registered; otherwise
     * nothing happens.
     */
    private void sendSuccessful() {
        if (KDManager.getInstance().getOnPopContentChangeListener() != null) {
            KDManager.getInstance().getOnPopContentChangeListener()
                    .PopContentChange("短信发送成功", 3);
        }
    }

    /**
     *
     * 写入短信到数据库
     *
     * @param number
     * @param content
     */
    private void insertDB(String number, String content) {
        // Any failure is only logged. Because sendSuccessful sits inside the try, a failed insert
        // also skips the success notification.
        try {
            ContentValues values = new ContentValues();
            // 发送时间
            values.put("date", System.currentTimeMillis());
            // 阅读状态
            values.put("read", 0);
            // 类型 2 表示已发送
            values.put("type", 2);
            // The recipient number and the text of this part, matching what was just sent.
            values.put("address", number);
            values.put("body", content);
            mActivity.getContentResolver().insert(Uri.parse("content://sms/sent"), values);

            sendSuccessful();
        } catch (Exception e) {
            Log.d("dd", "插入数据库问题：" + e.getMessage());
        }
    }

    /**
     * const_method:Main_Codes_根据用户名取电话号码
     */
    private String getNumberByName(String name, Context context) {
        // The filter URI matches contacts by name; only the first matching contact's id is used.
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, name);
        ContentResolver resolver = context.getContentResolver();

        // 获取contact的id
        Cursor cursor = resolver.query(uri, new String[] {ContactsContract.Contacts._ID }, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idCoulmn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            long id = cursor.getLong(idCoulmn);
            // 关闭cursor
            cursor.close();

            // 查询contact的电话号码
            cursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[] { Long.toString(id) }, null);
            // Only the first phone row of that contact is returned.
            if (cursor != null && cursor.moveToFirst()) {
                int numberColumn = cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phoneNumber = cursor.getString(numberColumn);
                cursor.close();
                return phoneNumber;
            }
        }
        // Closes the cursor whenever a query produced no row, so the cursor is released on every
        // path that reaches null.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
