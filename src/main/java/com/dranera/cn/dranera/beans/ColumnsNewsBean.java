package com.dranera.cn.dranera.beans;

/**
 * getNewWithSearch 的返回类型; 项目中没有读取它内容的代码
 */
public class ColumnsNewsBean {
}
