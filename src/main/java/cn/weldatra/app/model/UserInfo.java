/*
 * Gives how many milliseconds a server timestamp string is ahead of the device clock.
 */
package cn.weldatra.app.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UserInfo {

  public long calculateDiffTime(String system_time) throws ParseException {
    long diffTime = 0;
    // Null input, or any length other than 19, yields 0; a wrong layout throws ParseException, and
    // parsing uses the default time zone.
    if (null != system_time && 19 == system_time.length()) {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      long serverTime = simpleDateFormat.parse(system_time).getTime();
      long localTime = System.currentTimeMillis();
      diffTime = serverTime - localTime;
    }
    return diffTime;
  }
}
