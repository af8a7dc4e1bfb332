package com.dranera.cn.dranera.beans;

/**
 * getMainWebMenu 的列表项类型; 项目中没有读取它内容的代码
 */
public class WebUrlMenuBean {
}
