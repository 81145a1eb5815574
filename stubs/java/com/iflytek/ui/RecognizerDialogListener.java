// Stand-in for the iFlytek speech SDK (com.iflytek.speech / com.iflytek.ui), which no registry serves:
// RecognizerDialogListener, which receives what RecognizerDialog recognized.
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
