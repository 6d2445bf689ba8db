/*
 * Describes one database connection setup: data source, login, limits and keep-alive settings.
 * equals compares every field, hashCode uses only conn_id, toString gives just conn_name for
 * display and toStr gives all fields. SerializeTo and SerializeFrom move the ten fields through
 * the Bsw event streams in one fixed order, so the two methods must change together.
 */
package JavaUtils.struct;

import JavaUtils.event.BswSerializable;
import JavaUtils.event.InputBswEvent;
import JavaUtils.event.OutputBswEvent;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;

public class DBConnInfo_s implements Serializable, BswSerializable, Cloneable
{
  public int           conn_id;
  public String        conn_name;
  public String        dsn;      //data source name
  public int           timeout;
  public String        login_name;
  public String        login_pwd;
  public int           conn_limit;
  public int           time_threshold;
  public int           kp_alive_time;
  public String        kp_alive_query;

  public DBConnInfo_s()
  {
  }
  public DBConnInfo_s(int conn_id, String conn_name, String dsn, int timeout,
		  			  String login_name, String login_pwd, int conn_limit,
					  int time_threshold, int kp_alive_time, String kp_alive_query)
  {
    this.conn_id           = conn_id;
    this.conn_name         = conn_name;
    this.dsn               = dsn;
    this.timeout           = timeout;
    this.login_name        = login_name;
    this.login_pwd         = login_pwd;
    this.conn_limit        = conn_limit;
    this.time_threshold    = time_threshold;
    this.kp_alive_time     = kp_alive_time;
    this.kp_alive_query    = kp_alive_query;
  }

  public int getID()
  {
    return conn_id;
  }

  public boolean equals(Object obj)
  {
    if( obj == null  ||  obj instanceof DBConnInfo_s == false )
      return false;

    // Ints compare with == and the five strings with equals called on this object's fields, so
    // this side's strings need to be non-null.
    return conn_id               ==  ((DBConnInfo_s)obj).conn_id  &&
           conn_name.equals(       ((DBConnInfo_s)obj).conn_name)  &&
           dsn.equals(             ((DBConnInfo_s)obj).dsn       )  &&
           timeout               ==  ((DBConnInfo_s)obj).timeout  &&
           login_name.equals(      ((DBConnInfo_s)obj).login_name)  &&
           login_pwd.equals(       ((DBConnInfo_s)obj).login_pwd )  &&
           conn_limit            ==  ((DBConnInfo_s)obj).conn_limit  &&
           time_threshold        ==  ((DBConnInfo_s)obj).time_threshold  &&
           kp_alive_time         ==  ((DBConnInfo_s)obj).kp_alive_time   &&
           kp_alive_query.equals(  ((DBConnInfo_s)obj).kp_alive_query);
  }

  public int hashCode()
  {
    // Only conn_id feeds the hash; objects that are equal under equals share conn_id, so they also
    // share a hash.
    return conn_id;
  }

  public String toString()
  {
    // Returns conn_name alone, for display; toStr gives the full record.
    return conn_name;
  }

  public String toStr()
  {
    return new StringBuffer()
    .append( "{" )
    .append( conn_id          ).append(',')
    .append( conn_name        ).append(',')
    .append( dsn              ).append(',')
    .append( timeout          ).append(',')
    .append( login_name       ).append(',')
    .append( login_pwd        ).append(',')
    .append( conn_limit       ).append(',')
    .append( time_threshold   ).append(',')
    .append( kp_alive_time    ).append(',')
    .append( kp_alive_query   )
    .append( "}" )
    .toString();
  }

  public Object clone()
  {
    // Builds a new object from the same values; the String fields refer to the same immutable
    // strings.
    return new DBConnInfo_s(     conn_id, conn_name, dsn, timeout,
        					     login_name, login_pwd, conn_limit,
        					     time_threshold, kp_alive_time, kp_alive_query);
  }

  public void SerializeTo(OutputBswEvent out) throws IOException
  {
    try
    {
      // Wire order is conn_id, conn_name, dsn, timeout, login_name, login_pwd, conn_limit,
      // time_threshold, kp_alive_time, kp_alive_query; SerializeFrom reads this exact sequence.
      out.write( conn_id  );
      out.write( conn_name  );
      out.write( dsn    );
      out.write( timeout   );
      out.write( login_name  );
      out.write( login_pwd  );
      out.write( conn_limit    );
      out.write( time_threshold  );
      out.write( kp_alive_time   );
      out.write( kp_alive_query  );
    }
    catch(EOFException e)
    {
      // Both catch blocks rethrow the exception unchanged.
      throw e;
    }
    catch(IOException e)
    {
      throw e;
    }
  }

  public void SerializeFrom(InputBswEvent in) throws IOException, EOFException
  {
    try
    {
      // Reads must mirror SerializeTo in order and type, int or string, or every later field is
      // read from the wrong position.
      this.conn_id          = in.readInt();
      this.conn_name        = in.readString();
      this.dsn              = in.readString();
      this.timeout          = in.readInt();
      this.login_name       = in.readString();
      this.login_pwd        = in.readString();
      this.conn_limit       = in.readInt();
      this.time_threshold   = in.readInt();
      this.kp_alive_time    = in.readInt();
      this.kp_alive_query   = in.readString();
    }
    catch(EOFException e)
    {
      throw e;
    }
    catch(IOException e)
    {
      throw e;
    }
  }
}
