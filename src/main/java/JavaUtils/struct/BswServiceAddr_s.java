/*
 * Addresses a service; toString shows serv_id with the sid and facility that BswUtil derives from
 * it, plus the queue, instance and station ids.
 */
package JavaUtils.struct;

import JavaUtils.util.BswUtil;

public class BswServiceAddr_s
{
	public int			serv_id;
	public short		stn_id;
	public int			que_id;
	public int			inst_id;
	public int			priority;
	
	public String toString()
	{
		return	"[serv_id="+serv_id+" ("+getSid()+"+"+getFacility()+")"+
			    " que_id="+que_id+" "+
				"inst_id="+inst_id+" "+
				"stn_id="+stn_id+"]";
	}
	public int getSid()
	{
		return BswUtil.BswSidFromServiceID(serv_id); 
	}
	public int getFacility()
	{
		return BswUtil.BswFacilityFromServiceID(serv_id);
	}
}
