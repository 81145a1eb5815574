/*
 * Pairs a Handler with an integer id; the one-argument constructor leaves the id at -1.
 */
package com.veltara.hicdmacoupon2.controller;

import android.os.Handler;

public class UICommand
{
	public Handler _handler = null;
	public int _id = -1;
	
	public UICommand(Handler $handler , int $id){
		
		this._handler = $handler;
		this._id      = $id;
	}
	
	public UICommand(Handler $handler){
		
		this._handler = $handler;
		
	}
		
}
