/*
 * Formats millisecond timestamps as date and time strings, parses "yyyy-MM-dd" strings back to
 * milliseconds, and compares dates, all in the default time zone. The relative and chat formatters
 * truncate both now and the given time to local midnight by formatting and re-parsing, then choose
 * a pattern from the difference between those midnights. Formatters that check the timestamp
 * return an empty string for zero or negative values.
 */
package com.selvinia.cc.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/**
	 * Pattern used by formatMinute.
	 */
	public static final String DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm";
	 
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(long timeMillis) {
		String dateTimeStr = "";
		// Zero or negative input returns the empty string.
		if (timeMillis > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateTimeStr = sdf.format(new Date(timeMillis));
		}
		return dateTimeStr;
	}

	/**
	 * "yyyy-MM-dd" 当天零点的毫秒数，解析不了时为 0
	 */
	public static long formatDateTime(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String formatCompactNow() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
	public static String formatDate(long timeMillis) {
		String dateStr = "";
		if (timeMillis > 0) {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        dateStr = sdf.format(new Date(timeMillis));
		}
        return dateStr;
    }
	
	@SuppressLint("SimpleDateFormat")
	public static String formatRelativeTime(long timeMillis) {
		String timeStr = "";
		if (timeMillis > 0) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date nowDate = null;
			Date oldDate = null;
				try {
					// Format-then-parse drops the time of day, so the day count below compares
					// calendar days rather than elapsed hours.
					nowDate = sdf.parse(sdf.format(cal.getTimeInMillis()));
					oldDate = sdf.parse(sdf.format(timeMillis));
				} catch (ParseException e) {
						e.printStackTrace();
				}
			
			try {
				// A past day gives a positive count; a future day gives a negative one, which
				// falls to the default pattern. If a parse above failed, a date is null,
				// daysBetween throws, and the catch falls back to the full pattern.
				switch ((int)daysBetween(nowDate,oldDate)) {
				case 0:
					timeStr = new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
					break;
					
				case 1:
					timeStr = "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
					break;
					
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					timeStr = new SimpleDateFormat("EEEE HH:mm").format(new Date(timeMillis));
					break;

				default:
					timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeMillis));
					break;
				}
			} catch (Exception e) {
				timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeMillis));
			}
		}
		return timeStr;
	}
	  
	 /**  
	    * 两个时间之间的天数  
	    */   
	   public static long daysBetween(java.util.Date date1,java.util.Date date2)   
	   {   
	       long quot = 0;    
	       // The extra 1,000,000 ms is added before integer division truncates, so a difference up
	       // to that much short of a whole day counts as that day: 86,000,000 ms becomes
	       // 87,000,000 and gives 1, while 82,800,000 ms gives 0.
	       quot = (((date1.getTime() - date2.getTime()+1000000) / 1000) / 60 / 60 / 24);   
	       return quot;   
	   } 
	   
	   //根据化String类型 yyyy-MM-dd为时间戳
		public static long parseDateToMillis(String date) {
			// Catches every exception, so null or unparseable input gives 0.
			try {
				return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
			} catch (Exception e) {
			}
			return 0;
		}
		
		/**
		 * 格式化时间为分钟
		 */
		@SuppressLint("SimpleDateFormat")
		public static String formatChatTime(long timeMillis) {
			String timeStr = "";
			if (timeMillis > 0) {
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date nowDate=null;
				Date oldDate=null;
				try {
					nowDate = sdf.parse(sdf.format(cal.getTimeInMillis()));
					oldDate = sdf.parse(sdf.format(timeMillis));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A difference of zero or less covers today and any later day.
				if(nowDate.getTime()-oldDate.getTime()<=0){//今天 after
					timeStr="今天"+new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
				}else if(nowDate.getTime()-oldDate.getTime()>0 && nowDate.getTime()-oldDate.getTime()<=24*60*60*1000){//昨天before
					timeStr="昨天"+new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
				}else if(nowDate.getTime()-oldDate.getTime()<=3162240000L){
					timeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timeMillis));
				}else{
					timeStr = new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date(timeMillis));
				}
			}
			return timeStr;
		}
		
		public static String formatMinute(long timeLong) throws ParseException {

			Date d=new Date(timeLong);
			
			SimpleDateFormat format1=new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());

			return format1.format(d);

		}
		
		/**
		 * Returns false only when both parse and date1 is not after date2, so equal dates give
		 * false and a parse failure gives true.
		 */
		public static boolean isAfterDate(String date1 ,String date2){
			boolean flag=true;
			SimpleDateFormat simple=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			Date d1 ;
			Date d2 ;
			try {
				d1 = simple.parse(date1);
				d2 = simple.parse(date2);
				if(!d1.after(d2)){//小
					flag=false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return flag;
		}
		
		 /** 
	     * 
	     * 格式到天 yyyy-MM-dd 
	     */ 
	    public static String formatToday(){ 
	          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()); 
	          return sdf.format(new Date()); 
	   } 
	    
	    /** 
	     * 
	     * 格式到天 yyyy-MM-dd milliSecond
	     */ 
	    public static String formatDay(long mis){ 
	          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()); 
	          return sdf.format(new Date(mis)); 
	   }
	    
	    
	/**
	 * 获取 毫秒
	 */
	public static String nowMillisString(){
		
			return new Date().getTime()+"";
	}
	
	/**
	 * 精确分钟 的时间
	 */
	public static  Date toMinuteDate(long time){
		// Formatting to minutes and parsing back drops seconds and milliseconds; parse with a
		// ParsePosition returns null on failure instead of throwing.
		ParsePosition pos = new ParsePosition(0);   
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		return format.parse(format.format(time), pos);  
	}
	/**
	 * 转换为播放时间格式 00:00
	 * @param duration 以秒为单位
	 */
	public static CharSequence formatDuration(int duration){
		// Minutes are not padded: 125 gives "2:05" and 600 gives "10:00".
		int m = duration/60;
		int s = duration % 60;
		String sStr = s+"";
		if(s<10){
			sStr = "0"+s;
		}
		String mStr = m+"";
		
		
		return mStr+":"+sStr;
		
	}
	/**
	 * 判断给定的时间，是否超过现在的时间
	 */
	public static boolean isFutureDate(long runTime){
		// Both times are cut to their day first, so a later time on today's date gives false; any
		// exception also gives false.
		try {
			Date nowDate = new SimpleDateFormat("yyyy-MM-dd")
			.parse(DateUtils.formatDate(System.currentTimeMillis()));
			Date d = new SimpleDateFormat("yyyy-MM-dd")
			.parse(DateUtils.formatDate(runTime));
			if(d.after(nowDate)){
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

}
