package com.dranera.cn.dranera.beans;

/**
 * findVersion 的返回: code 为 0 时 data 带有最新的 app 与页面 js 版本
 */
public class UpdateVerson {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String version;        //app 版本名
        private String jsversion;      //页面 js 版本
        private String jsCodeSrcLink;  //assistapp.js 下载地址
        private String apkSrcLink;     //安装包下载地址
        private String content;        //更新说明

        public String getVersion() {
            return version;
        }

        public String getJsversion() {
            return jsversion;
        }

        public String getJsCodeSrcLink() {
            return jsCodeSrcLink;
        }

        public String getApkSrcLink() {
            return apkSrcLink;
        }

        public String getContent() {
            return content;
        }
    }
}
