/*
 * Keeps both Beys' names and types, a round counter and a selection flag in the Application
 * object, shared through getApplicationContext.
 */
package com.fennovia.beytest;

import android.app.Application;

public class BeyTestApplication extends Application {
	public String Bey1FullName = "";
	public String Bey1ShortName = "";
	public String Bey2FullName = "";
	public String Bey2ShortName = "";
	public Integer Bey1Type = 1; // 1=A,2=D,3=S
	public Integer Bey2Type = 1; // 1=A,2=D,3=S
	public Integer currentRound = 1;
	public Boolean isSelected = false;
}
