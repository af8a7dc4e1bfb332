/*
 * Nested holder: a list of ws entries, each holding cw entries with one string w.
 */
package com.dranera.cn.dranera.kdvoice;

import java.util.ArrayList;

/**
 * 语音实体类
 */
public class KDVoiceBean {
    public ArrayList<WsBean> ws;

    public class WsBean {
        public ArrayList<CwBean> cw;
    }

    public class CwBean {
        public String w;
    }

}
