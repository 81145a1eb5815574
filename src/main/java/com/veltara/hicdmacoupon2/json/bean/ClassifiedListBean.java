/*
 * Extends MessageBean with a root list of ClassifiedBean id and name pairs.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class ClassifiedListBean extends MessageBean{
	private List<ClassifiedBean> root;
	
	public List<ClassifiedBean> getRoot() {
		return root;
	}
	public void setRoot(List<ClassifiedBean> root) {
		this.root = root;
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing ClassifiedListBean, as in
	 * list.new ClassifiedBean(); it does not implement Serializable.
	 */
	public class ClassifiedBean {
		private String classified_id;
		private String classified_name;
		public String getClassified_id() {
			return classified_id;
		}
		public void setClassified_id(String classified_id) {
			this.classified_id = classified_id;
		}
		public String getClassified_name() {
			return classified_name;
		}
		public void setClassified_name(String classified_name) {
			this.classified_name = classified_name;
		}
		
	}
}
