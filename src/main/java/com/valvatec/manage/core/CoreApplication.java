/*
 * Sets up the app's shared helpers once per process. It hands the application context to the
 * provider, contact, notification and contact utility classes, turns on tactile feedback for the
 * lock pattern, and sets the Log wrapper's filter level to android.util.Log.ASSERT.
 */
package com.valvatec.manage.core;

import android.app.Application;

import com.valvatec.manage.database.ContactsProvider;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.utils.ContactUtils;
import com.valvatec.manage.utils.Log;
import com.valvatec.manage.utils.NotificationUtils;
import com.security.lockpattern.view.LockPatternUtils;

public  class CoreApplication extends Application{


	@Override
	public void onCreate() {
		super.onCreate();
		 ContactsProvider.init(this);
		 MyContactManager.init(this);
		 NotificationUtils.init(this);
		 ContactUtils.init(this);
		
		 LockPatternUtils utils = new LockPatternUtils(this);
		 
		 utils.setTactileFeedbackEnabled(true);
		 
		 Log.setFilterLevel(android.util.Log.ASSERT);
		 
	}
}
