/*
 * Holds the string keys for Intent extras and the broadcast action names that the app's components
 * pass between each other for SMS, blocking and phone-call events.
 */
package com.valvatec.manage.core;

public class CoreIntent {

	// SMS
	public static final String EXTRA_SMS = "SMS";
	public static final String EXTRA_SMS_ID = "SMSId";
	public static final String EXTRA_BLOCK_PHONE = "BlockPhone";
	/**
	 * Custom broadcast actions are namespaced under com.valvatec so they cannot clash with platform
	 * actions.
	 */
	public static final String ACTION_SEND_SMS_RESULT = "com.valvatec.SMS_SEND_RESULT";
	public static final String ACTION_RECEIVE_SMS_RESULT = "com.valvatec.SMS_RECEIVE_RESULT";
	/**
	 * Same string as the platform's incoming-SMS broadcast action, not an app-specific one.
	 */
	public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	
	public static final String 	EXTRA_WHERE_TO_GO="wheretoGo";
	
	public static final String EXTRA_ABOUT_MODE="Mode";
	
	
	/**
	 * Same string as the platform's phone state broadcast action.
	 */
	public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";
	
	public static final String  EXTRA_STATE_OUTGOING ="outgoing"; 
	 

}
