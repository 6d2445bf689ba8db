/*
 * Logs wall-clock time stamps along with the milliseconds since the previous stamp.
 */
package JavaUtils.util;

import java.io.Serializable;
import java.util.Date;

public class TimerCounter implements Serializable
{
   long tm,tm1,tm2=0;
   String str;
   public TimerCounter()
   {
    tm1 = 0;

   }
   public long getTime()
   {
    Util.P(toStr());
    return tm2;
   }
   public long getTime(String str)
   {
    Util.P(str+toStr());
    return tm2;
   }
   public long getTime(String str1, String str2)
   {
    Util.P(str1+toStr()+str2);
    return tm2;
   }
   public String toStr()
   {
    long tm = new Date().getTime();
    tm1 = (tm % (3600*1000));
    // Example: at 13:05:07.250 UTC, tm1 = 307250 ms into the hour. The bracketed gap is tm1 minus
    // the last stamp, so it goes negative across an hour boundary.
    str = ""+(((tm/1000)/60)/60)%24+":"+(tm/1000)/60%60+":"+(tm/1000)%60+"."+tm%1000+"  ("+tm1 +")  ["+(tm1-tm2)+"]";
    tm2=tm1;
    return str;

   }


}
