/*
 * Turns epoch-millisecond timestamps into local "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" strings,
 * compares two timestamps by calendar day through those strings, and reads the system
 * automatic-time setting. The Context passed to the constructor is used only by isAutoTime, and
 * the static changeDate needs no instance.
 */
package com.dalvilia.mcm.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	private Context context;
	private String	timeOutDate;

	public TimeUtil(Context context) {
		this.context = context;
		this.timeOutDate = null;
	}

	public boolean isTimeOut() {
		return false;
	}

	public String getTimeOutDate() {
		return timeOutDate;
	}

	public long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * A new formatter is built on each call, so concurrent callers share no formatter state. It
	 * uses the device default time zone; in UTC, 0 yields 1970-01-01.
	 */
	public static String changeDate(long date) {
		Date mDate = new Date(date);
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return mSimpleDateFormat.format(mDate);
	}

	/**
	 * Two timestamps match only when their local day strings are equal, so 23:59 and 00:01 of the
	 * next day count as different days although they are two minutes apart.
	 */
	public boolean isSameDate(long date1, long date2) {
		String temp1 = changeDate(date1);
		String temp2 = changeDate(date2);

		LogMsg.w("date1: " + temp1);
		LogMsg.w("date2: " + temp2);
		if (temp1.equals(temp2))
			return true;
		else
			return false;
	}

	public String getCurrentTime() {
		Date mDate = new Date(System.currentTimeMillis());
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String mTime = mSimpleDateFormat.format(mDate);

		LogMsg.d("CurrentTime-> " + mTime);

		return mTime;
	}

	public String getCurrentDate() {
		Date mDate = new Date(System.currentTimeMillis());
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String mTime = mSimpleDateFormat.format(mDate);

		LogMsg.d("CurrentDate-> " + mTime);

		return mTime;
	}

	public boolean isAutoTime()
	{
		// The result stays false unless the read succeeds with value 1, so a missing setting or
		// any other exception reports automatic time as off.
		boolean bok = false;
		try
		{
			bok = (Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME) == 1);
		}
		catch (SettingNotFoundException e)
		{
			e.printStackTrace();

			return bok;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			return bok;
		}

		return bok;
	}
}
