/*
 * Application subclass whose onCreate only runs the platform's default startup.
 */
package com.fenrorio.cancao_infantil;

import android.app.Application;

public class ApplicationClass extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
