/*
 * Name-and-number pair whose values are set once in the constructor; with no setters, each
 * instance keeps the number it was built with.
 */
package com.dranera.cn.dranera.beans;

/**
 * 联系人信息：名字和一个电话号码（ContactsFetcherHelper 查询，ContactAPIMethodTon 使用）
 */
public class ContactInfo {
    private String name;
    private String phoneNumber;

    public ContactInfo(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * queryByName 的结果列表经 js 桥以字符串返回给页面
     */
    @Override
    public String toString() {
        // A null name or number prints as 'null' inside the quotes.
        return "ContactInfo{" +
                "name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
