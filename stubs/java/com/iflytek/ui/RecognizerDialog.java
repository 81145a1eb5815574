// Stand-in for the iFlytek speech SDK (com.iflytek.speech / com.iflytek.ui), which no registry serves:
// RecognizerDialog, the voice input dialog. Instead of listening, it shows a text field where the
// user enters what they would say. OK hands that text, unchanged, to the listener as one
// RecognizerResult (none if the field is empty), then ends with onEnd(null).
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {

	private final EditText mText;
	private RecognizerDialogListener mListener;

	public RecognizerDialog(Context context, String params) {
		super(context);
		setTitle("请说出要找的内容");
		mText = new EditText(context);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mText);
		layout.addView(ok);
		setContentView(layout);
	}

	/** There is only the text field, so no engine to choose. */
	public void setEngine(String engine, String params, String grammar) {
	}

	/** Nothing is recorded, so the sample rate does not matter. */
	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void setListener(RecognizerDialogListener listener) {
		mListener = listener;
	}

	private void finish() {
		String text = mText.getText().toString();
		mText.setText("");
		dismiss();
		if (mListener == null) {
			return;
		}
		if (text.length() > 0) {
			RecognizerResult result = new RecognizerResult();
			result.text = text;
			ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
			results.add(result);
			mListener.onResults(results, true);
		}
		mListener.onEnd(null);
	}
}
