// Stand-in for the iFlytek speech SDK (com.iflytek.speech / com.iflytek.ui), which no registry serves:
// RecognizerResult, one segment of recognized text.
package com.iflytek.speech;

public class RecognizerResult {

	public String text;
}
