/*
 * Looks up contacts by exact name and places phone calls by number or by contact name, through the
 * main activity. baseJudge is the shared gate: it takes the main activity as context and checks
 * the call and contact permissions. If any are missing, it asks the activity for them and
 * registers a callback that repeats the dial once they are granted. dialName goes through
 * queryByName and then dialNum, so the gate runs for both steps. The results are int codes: 0
 * done, 1 bad input or no main activity, 2 waiting for permission.
 */
package com.dranera.cn.dranera.singleton;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dranera.cn.dranera.activitys.MainAct;
import com.dranera.cn.dranera.beans.ContactInfo;
import com.dranera.cn.dranera.dbuitls.ContactsFetcherHelper;
import com.dranera.cn.dranera.managers.ActivityCollector;
import com.dranera.cn.dranera.uitls.BingoUtils;
import com.dranera.cn.dranera.uitls.RegistPermissionUtils;
import com.dranera.cn.dranera.uitls.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ContactAPIMethodTon   用于联系人拨号类
 */
public class ContactAPIMethodTon {

    // 构造方法
    private ContactAPIMethodTon() {
    }

    // 声明一个静态对象
    private static ContactAPIMethodTon instance = null;

    /**
     * Set by baseJudge on every call and read by the query and dial steps that follow it.
     */
    private static Context mContext;

    /**
     * const_method:Main_Codes_单例模式
     */
    public static synchronized ContactAPIMethodTon getInstance() {
        if (instance == null) {
            instance = new ContactAPIMethodTon();
        }
        return instance;
    }

    /**
     *
     * const_method:Main_Codes_##
     * return: 0:已执行;1:传递了非法的参数值;2:正在申请权限<br/>
     */
    private int baseJudge(int type, final String src) {
        // Starts as 2, meaning permission is being requested, and stays so unless the check below
        // passes.
        int returnType = 2;
        if(ActivityCollector.isActivityExist(MainAct.class)) {
            MainAct webHomeMainAct = (MainAct) ActivityCollector.getActivity(MainAct.class);
            mContext = webHomeMainAct;
        } else {
            returnType = 1;
            return returnType;
        }

        // All three must be held. If any one is missing, the whole set is requested again.
        String[] perms = { Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS };
        boolean mPermission = BingoUtils.getInstance(mContext).checkPermission(perms);
        if (!mPermission) {
            MainAct act = (MainAct) mContext;

            // Request code 1; the callback runs later, after the user grants the permissions, and
            // its result code is not returned to anyone.
            act.permissionSet(1, new RegistPermissionUtils.PassPermissionFace() {
                @Override
                public void permissionPassed() {
                    // type 1 redials the number and type 2 dials by name. queryByName passes 0, so
                    // a grant after a query triggers no follow-up.
                    switch (type) {
                        case 1:
                            dialNum(src);
                            break;
                        case 2:
                            dialName(src);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            returnType = 0;
        }

        return returnType;
    }

    /**
     * const_method:Main_Codes_查询联系人
     * return:联系人信息列表
     */
    public List<ContactInfo> queryByName(String name) {
        // A result of 2 does not stop the query by itself. The separate READ_CONTACTS check below
        // decides whether it runs.
        int judge = baseJudge(0, name);

        List<ContactInfo> queryList = new ArrayList<>();
        // 没有主界面或还没有读联系人的权限时不查询，返回空列表
        if (judge == 1 || !BingoUtils.getInstance(mContext).checkPermission(Manifest.permission.READ_CONTACTS)) {
            return queryList;
        }
        List<ContactInfo> contactInfos = ContactsFetcherHelper.queryContactInfo(mContext, 100);
        for (ContactInfo contactsBean : contactInfos) {
            Log.d("queryByName", "contactsBean.getName()=" + contactsBean.getName());
            Log.d("queryByName", "contactsBean.getName()=" + contactsBean.getPhoneNumber());
            // Exact, case-sensitive name match. The break keeps only the first such contact, so
            // the list holds at most one entry.
            if (name.equals(contactsBean.getName())) {
                queryList.add(contactsBean);
                break;
            }
        }

        return queryList;
    }

    /**
     *
     * const_method:Main_Codes_根据电话号码拨打电话
     * return:0:成功;1:传递了非法的参数值;2:正在申请权限，通过后再拨<br/>
     */
    public int dialNum(final String number) {
        int returnType = 1;

        // Any non-zero gate result is returned unchanged, for example 2 while the permission
        // dialog is open.
        int judge = baseJudge(1, number);
        if (judge != 0) {
            return judge;
        }

        // A number rejected by StringUtils leaves the code at 1 and places no call.
        if (StringUtils.isPhoneNumberValid(number)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            mContext.startActivity(intent);

            returnType = 0;
        }
        return returnType;
    }

    /**
     * const_method:Main_Codes_根据用户名拨号
     * return:0:成功;1:传递了非法的参数值;2:正在申请权限，通过后再拨<br/>
     */
    public int dialName(String name) {
        int returnType = 0;

        // An empty list, whether from no match, no main activity or no contact permission, gives
        // 1. Otherwise dialNum's code for the contact's number is returned.
        List<ContactInfo> queryList = queryByName(name);
        if (queryList.size() > 0) {
            ContactInfo oneContactBean = queryList.get(0);
            returnType = dialNum(oneContactBean.getPhoneNumber());
        } else {
            returnType = 1;
        }

        return returnType;
    }
}
