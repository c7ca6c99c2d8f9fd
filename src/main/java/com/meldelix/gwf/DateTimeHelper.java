/*
 * Converts between UTC milliseconds, server date-time strings and a broken-down DateAndTime with a
 * 12-hour clock and English month names. Every static method runs on one shared UTC Calendar,
 * mCalendar: it sets the calendar's time (and in one case its zone) and then reads it back, so the
 * calendar only holds state for the length of one call. getDateFromRailsString calls getDate
 * through now() to fill in today's date, and getLocalDateFromUTC reuses getDate after switching
 * the shared calendar to the device zone. Parse failures are logged and turned into 0 rather than
 * thrown.
 */
package com.meldelix.gwf;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeHelper {
  private static final String LOG_TAG = "wwf";
  
	/**
	 * Non-static inner class, so instances need an enclosing DateTimeHelper; getDate supplies the
	 * static mDateTimeHelper for this. mMonth is zero-based as in Calendar.MONTH and indexes the
	 * month-name arrays directly. mHour is already on a 12-hour clock with mIsAM holding the half
	 * of the day.
	 */
	public class DateAndTime {
    public int mYear;
    public int mMonth;
    public int mDay;
    public int mHour;
    public int mMinute;
    public int mSecond;
    public boolean mIsAM;
    
    public DateAndTime(int year, int month, int day, int hour, int minute, int second, boolean isAM) {
      mYear = year;
      mMonth = month;
      mDay = day;
      mHour = hour;
      mMinute = minute;
      mSecond = second;
      mIsAM = isAM;
    }
    
    /**
     * Hour is not padded but minutes are, so month 0, day 7, hour 9, minute 5, AM gives "January
     * 7, <year> 9:05 AM" with long names or "Jan 7, <year> 9:05 AM" with short ones. mSecond is
     * not printed.
     */
    public String dateAndTimeAsString(boolean useLongMonthNames) {
    	StringBuffer sb = new StringBuffer();
    	
    	if (useLongMonthNames) {
    		sb.append(sLongMonthNames[mMonth] + " " + mDay + ", " + mYear + " ");
    	} else {
    		sb.append(sShortMonthNames[mMonth] + " " + mDay + ", " + mYear + " ");
    	}
  		if (mMinute < 10) {
  			sb.append(mHour + ":0" + mMinute);
  		} else {
  			sb.append(mHour + ":" + mMinute);
  		}
  		if (mIsAM) {
  			sb.append(" AM");
  		} else {
  			sb.append(" PM");
  		}
      
      return sb.toString();
    }
    
    public String dateAsString(boolean useLongMonthNames) {
    	StringBuffer sb = new StringBuffer();
    	
    	if (useLongMonthNames) {
      	sb.append(sLongMonthNames[mMonth] + " " + mDay + ", " + mYear);
    	} else {
      	sb.append(sShortMonthNames[mMonth] + " " + mDay + ", " + mYear);
      }
      
      return sb.toString();
    }
    
    public String timeAsString() {
    	StringBuffer sb = new StringBuffer();
  		if (mMinute < 10) {
  			sb.append(mHour + ":0" + mMinute);
  		} else {
  			sb.append(mHour + ":" + mMinute);
  		}
  		if (mIsAM)
  			sb.append(" AM");
  		else
  			sb.append(" PM");
      
      return sb.toString();
    }
    
    /**
     * The only place mSecond is output.
     */
    public void log(String tag) {
        Log.i(tag, "-- DateAndTime Begin Log --");
        Log.i(tag, "Year = " + mYear);
        Log.i(tag, "Month = " + mMonth);
        Log.i(tag, "Day = " + mDay);
        Log.i(tag, "Hour = " + mHour);
        Log.i(tag, "Minute = " + mMinute);
        Log.i(tag, "Second = " + mSecond);
        Log.i(tag, "IsAM = " + mIsAM);
        Log.i(tag, "-- DateAndTime End Log --");
    }
  }
	
	private static final DateTimeHelper mDateTimeHelper = new DateTimeHelper();

  private static final String[] sShortMonthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
  private static final String[] sLongMonthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

  private static TimeZone mTimeZone = TimeZone.getTimeZone("UTC");
  private static Calendar mCalendar = Calendar.getInstance(mTimeZone);

	/**
	 * Returns 0 for null, empty or unparseable input, so callers cannot tell those cases from the
	 * epoch itself.
	 */
	public static long getDateFromRailsString(String datetimeString) {
		long dateInMilli = 0;

	  try {
	    if (datetimeString != null && !datetimeString.equals("")) {
        // A time without a date is taken to be today
        if (datetimeString.lastIndexOf('T') == -1) { 
  	      // Uses today's date in UTC, because getDate reads the shared calendar, which is in UTC
  	      // here. Month and day are zero-padded to fit the yyyy-MM-dd pattern, so "10:15:00"
  	      // becomes "<year>-0M-0DT10:15:00".
  	      DateAndTime date = getDate(DateTimeHelper.now());
  	      String month = (date.mMonth + 1) < 10 ? "0" + (date.mMonth + 1) : "" + (date.mMonth + 1);
  	      String day = date.mDay < 10 ? "0" + date.mDay : "" + date.mDay;

  	      String dateStr = date.mYear+ "-" + month + "-" + day + "T";
  	      
  	      datetimeString = dateStr + datetimeString;
        }

	  	  // Convert the datetime string to a format the Java SimpleDateFormat can read.
	  	  datetimeString = datetimeString.replace("T", " ");

	  		// DateFormat.parse(String) stops once the pattern is matched, so any trailing zone
	  		// text such as "Z" or "-00:00" is ignored and the value is always read as UTC.
	  		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  		sDateFormat.setTimeZone(mTimeZone);
        Date date = sDateFormat.parse(datetimeString);
        
        mCalendar.setTime(date);
        dateInMilli = mCalendar.getTimeInMillis();
	    }
	  } catch (ParseException e) {
	    Log.e(LOG_TAG, "dateFromRailsString: " + datetimeString + " ParseException: " + e);
	  };
	    
		return dateInMilli;
	}

	/**
	 * Fields are not zero-padded, so month 3 and minute 5 give "-3-" and ":5:". The "-00:00"
	 * suffix matches the UTC zone of mCalendar.
	 */
	public static String getRailsStringFromDate(long milliseconds) {
		String dateTime = "";
		
		mCalendar.setTimeInMillis(milliseconds);

		dateTime = "" + mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1) + "-" + mCalendar.get(Calendar.DAY_OF_MONTH) +
		              "T" + mCalendar.get(Calendar.HOUR_OF_DAY) + ":" + mCalendar.get(Calendar.MINUTE) + ":" + mCalendar.get(Calendar.SECOND) + "-00:00";
		return dateTime;
	}
	
	// returns the milliseconds since 1970, 1, 1
	public static long distantPast() {
		// Date(70, 0, 1) takes year minus 1900 and a zero-based month and is read in the device's
		// default zone. The result is therefore local midnight of the first day of 1970 and is 0
		// only when that zone is UTC.
		Date tempDate = new Date(70, 0, 1);

		mCalendar.setTime(tempDate);

		return mCalendar.getTimeInMillis();
	}
  
  public static DateAndTime getDate(long milliseconds) {
  	mCalendar.setTimeInMillis(milliseconds);
    int year = mCalendar.get(Calendar.YEAR);
    int month = mCalendar.get(Calendar.MONTH);
    int day = mCalendar.get(Calendar.DAY_OF_MONTH);
    
    int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
    int minute = mCalendar.get(Calendar.MINUTE);
    int second = mCalendar.get(Calendar.SECOND);
    // Hour 0 becomes 12 AM, hour 13 becomes 1 PM, and hour 12 is left as 12 with isAM false, i.e.
    // 12 PM.
    boolean isAM = hour < 12;
    if (hour == 0) {
      hour = 12;
      isAM = true;
    } else if (hour > 12) {
      hour -= 12;
    }
    
    return mDateTimeHelper.new DateAndTime(year, month, day, hour, minute, second, isAM);
  }
  
  /**
   * Returns its argument unchanged; the round trip only leaves mCalendar set to that instant.
   */
  public static long getDateInMillis(long utcMilliseconds) {
  	mCalendar.setTimeInMillis(utcMilliseconds);

    return mCalendar.getTimeInMillis();
  }
  
  /**
   * A Calendar's millisecond value does not depend on its zone, so this equals the current system
   * time.
   */
  public static long now() {
  	Calendar cal = Calendar.getInstance(mTimeZone);
  	
  	return cal.getTimeInMillis();
  }
  
  public static DateAndTime getLocalDateFromUTC(long utcMilliseconds) {
  	TimeZone timeZone = TimeZone.getDefault();
  	
  	mCalendar.setTimeZone(timeZone);

  	DateAndTime d = getDate(utcMilliseconds);  	

  	// The UTC zone must be restored, because every other method assumes mCalendar is in UTC.
  	mCalendar.setTimeZone(mTimeZone);
  	
    return d;
  }

}
