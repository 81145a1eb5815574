/*
 * Holds one update record as four strings: url, version_code, is_upgrade and remark. Values are
 * stored exactly as given with no parsing, so any numeric or flag comparison is left to the
 * caller.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class UpdataVersion {
	private String url;
	private String version_code;
	private String is_upgrade;
	private String remark;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getIs_upgrade() {
		return is_upgrade;
	}

	public void setIs_upgrade(String is_upgrade) {
		this.is_upgrade = is_upgrade;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
