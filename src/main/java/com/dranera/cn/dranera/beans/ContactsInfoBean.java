/*
 * Mutable holder for one contact, filled field by field through setters; only the name and the
 * phone number have getters, and the number string may carry several numbers separated by commas,
 * which ContactsFetcherHelper splits apart.
 */
package com.dranera.cn.dranera.beans;

/**
 * One phone contact as ContactDBHelper builds it; numbers of the same name are joined with ",".
 */
public class ContactsInfoBean {
    private String contactName;
    private String phoneNumber;
    /**
     * Boxed Long, so a missing id can stay null instead of defaulting to 0.
     */
    private Long contactid;
    private Long photoid;
    private String mainId;          //Contacts._ID
    private String phonebookLabel;  //索引字母，A-Z 以外为 #
    private String pinyinName;
    private byte[] pic;             //头像 PNG

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setContactid(Long contactid) {
        this.contactid = contactid;
    }

    public void setPhotoid(Long photoid) {
        this.photoid = photoid;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setPhonebookLabel(String phonebookLabel) {
        this.phonebookLabel = phonebookLabel;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    /**
     * Stores the caller's array itself, not a copy, so later writes to that array show up in this
     * bean.
     */
    public void setPic(byte[] pic) {
        this.pic = pic;
    }
}
