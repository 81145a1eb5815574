// Stand-in for the iFlytek speech SDK (com.iflytek.speech / com.iflytek.ui), which no registry serves:
// SpeechUser, the login to the speech service. There is no account service behind the stand-in,
// so a login always succeeds: the listener hears onEnd(null).
package com.iflytek.speech;

import android.content.Context;

public class SpeechUser {

	private static final SpeechUser sUser = new SpeechUser();

	private SpeechUser() {
	}

	public static SpeechUser getUser() {
		return sUser;
	}

	public boolean login(Context context, String user, String pwd, String params, SpeechListener listener) {
		if (listener != null) {
			listener.onEnd(null);
		}
		return true;
	}
}
