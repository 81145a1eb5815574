// Stand-in for the iFlytek speech SDK (com.iflytek.speech / com.iflytek.ui), which no registry serves:
// SpeechError, an error of the speech service. The stand-in reports none.
package com.iflytek.speech;

public class SpeechError {
}
