/*
 * Declares a class with no members.
 */
package com.veltara.hicdmacoupon2.utils;

public class HttpService {
}
