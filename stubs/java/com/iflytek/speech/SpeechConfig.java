// Stand-in for the iFlytek speech SDK (com.iflytek.speech / com.iflytek.ui), which no registry serves:
// SpeechConfig, the recognizer's settings (the sample rate the app picks).
package com.iflytek.speech;

public class SpeechConfig {

	public enum RATE {
		rate16k
	}
}
