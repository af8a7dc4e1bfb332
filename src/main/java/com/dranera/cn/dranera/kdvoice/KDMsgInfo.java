/*
 * A chat message set once through the constructor. Only content and type have getters; time is
 * still a field that Gson reads and writes.
 */
package com.dranera.cn.dranera.kdvoice;

/**
 * 语音对话的一条消息：type 0 为机器回复（左侧），1 为用户说的话（右侧）；time 为时间文字。
 * PopupOrderPriceDetail 用 Gson 存取。
 */
public class KDMsgInfo {
    private String content;
    private int type;
    private String time;

    public KDMsgInfo(String content, int type, String time) {
        this.content = content;
        this.type = type;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
