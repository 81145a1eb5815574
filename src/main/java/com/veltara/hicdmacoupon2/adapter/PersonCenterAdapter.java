package com.veltara.hicdmacoupon2.adapter;

/**
 * 个人中心列表的adapter；个人中心页面只声明了这个类型的字段，没有使用
 */
public class PersonCenterAdapter {
}
