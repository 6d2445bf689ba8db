/*
 * Identifies an item by a type and an id; equality needs both to match, and ordering is delegated
 * to Util.compareXY.
 */
package JavaUtils.struct;

import JavaUtils.util.Util;

import java.io.Serializable;

public class TypeID_s implements Serializable{
	public int type;
	public int id;
	
	public TypeID_s(int t, int i){
		type=t;id=i;
	}
	public boolean equals(Object obj){
    	if(obj == null || !(obj instanceof TypeID_s))return false;
    	return (type == ((TypeID_s)obj).type) && (id == ((TypeID_s)obj).id);
    }
	public int compareTo(TypeID_s t){
		return Util.compareXY(type,id,t.type,t.id);
	}
    /**
     * Multiplication binds first: type 1 and id 2 give 1 ^ 62 = 63.
     */
    public int hashCode(){return type^id*31;}
    public String toString(){return new StringBuffer().append("{").append(type).append(",").append(id).append("}").toString();}
}
