/*
 * Plain mutable holder for one call-log entry: every field is filled through its setter, only
 * name, number, type and countType can be read back, and toString gives the text form the page
 * receives.
 */
package com.dranera.cn.dranera.beans;

/**
 * One call log entry as CallLogDBHelper builds it; repeated calls are folded into countType.
 */
public class CallLogBean {
    private String name;
    private String number;
    private long date;
    private int type;               //通话类型：来电、去电、未接
    private String duration;        //通话时长（秒）
    private int countType;          //合并的通话次数
    private String callTime;        //列表显示的时间
    private String callDetailTime;  //详细时间

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    /**
     * type holds the call kind as an int code, and this setter does not check its range.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setCallDetailTime(String callDetailTime) {
        this.callDetailTime = callDetailTime;
    }

    /**
     * getCallogList 的结果列表经 js 桥以字符串返回给页面
     */
    @Override
    public String toString() {
        // Only five fields appear, so date, duration and callTime are left out; a null name prints
        // as name='null' because string concatenation turns null into "null".
        return "CallLogBean{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", type=" + type +
                ", countType=" + countType +
                ", callDetailTime='" + callDetailTime + '\'' +
                '}';
    }
}
