/*
 * Holds one Handler and one Context in static fields for access from anywhere in the app. The
 * setters must run first, since each getter throws a plain Exception while its field is still
 * null.
 */
package com.zalvoza.com.patient.Util;

import android.content.Context;
import android.os.Handler;

public class StaticHandler {
	
	private static Handler handler = null;
	private static Context context = null;
	
	public static Handler handlerInstance() throws Exception{
		if(handler == null){
			throw new Exception("没有实例化的handler");
		}else{
			return handler; 
		}
	}
	
	public static Context ContextInstance() throws Exception{
		if(context == null){
			throw new Exception("没有实例化的handler");
		}else{
			return context; 
		}
	}
	
	public static void setHandler(Handler _handler){
		StaticHandler.handler = _handler;
	}
	
	public static void setContext(Context _context){
		StaticHandler.context = _context;
	}

}
