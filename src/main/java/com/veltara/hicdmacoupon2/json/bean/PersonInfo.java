/*
 * Has no fields, so parsing JSON into it keeps nothing.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class PersonInfo {
}
