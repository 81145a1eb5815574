/*
 * Login answer that carries, besides success and message, a session id and an extra object with
 * nickname and sex. extra stays null when the answer has no extra key.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class LoginBean extends MessageBean {
	private String sessionId;
	private Extra extra;

	public static class Extra {
		private String nickname;
		private String sex;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Extra getExtra() {
		return extra;
	}

	public void setExtra(Extra extra) {
		this.extra = extra;
	}
}
