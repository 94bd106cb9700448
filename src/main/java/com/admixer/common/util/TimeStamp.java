/*
 * Wraps android.text.format.Time to parse and print compact year-month-day-hour-minute-second
 * digit strings and to measure the gap between two timestamps in milliseconds.
 */
package com.admixer.common.util;

import android.text.format.Time;

public class TimeStamp {
	/**
	 * 24 × 60 × 60 × 1000.
	 */
	public static long ONE_DAY_MILLIS = 86400000L;
	public Time time = null;
	
	public TimeStamp(String timestamp){
		time = new Time();
		
		// Shorter strings leave Time at its defaults, 8 to 13 characters set only the date, and
		// non-digits throw NumberFormatException.
		int length = timestamp.length();
    	if(length >= 8){
    		time.year = Integer.parseInt(timestamp.substring(0, 4));
    		// Time counts months from 0, so the digits "12" become 11.
    		time.month = Integer.parseInt(timestamp.substring(4, 6)) - 1;
    		time.monthDay = Integer.parseInt(timestamp.substring(6, 8));
    	}
    	if(length >= 14){
    		time.hour = Integer.parseInt(timestamp.substring(8, 10));
    		time.minute = Integer.parseInt(timestamp.substring(10, 12));
    		time.second = Integer.parseInt(timestamp.substring(12, 14));
    	}
	}
	
	public TimeStamp(){
		time = new Time();
		time.setToNow();
	}
	
	public Time getTime(){
		return this.time;
	}
	
	public String toString(){
		// Same layout the string constructor parses, so the output round-trips.
		return time.format("%Y%m%d%H%M%S");
	}
	
	public long differenceMillis(TimeStamp target){
		// Positive when this timestamp is later than target.
		return time.toMillis(false) - target.getTime().toMillis(false);
	}
}
