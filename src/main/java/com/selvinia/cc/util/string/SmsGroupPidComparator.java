package com.selvinia.cc.util.string;

import com.selvinia.cc.bean.sql.Mygroup;

import java.util.Comparator;

public class SmsGroupPidComparator implements Comparator<Object>{

	@Override
	public int compare(Object o1, Object o2) {
		// Non-Mygroup pairs compare as equal.
		if(o1 instanceof Mygroup && o2 instanceof Mygroup){
			
			Mygroup a=(Mygroup)o1;
			Mygroup b=(Mygroup)o2;
			
			// Orders by numeric type, ascending. Equal types fall back to the hash of pname,
			// larger hash first; equal hashes count as equal.
			int aType=Integer.parseInt(a.getType());
			int bType=Integer.parseInt(b.getType());
			
			String aPname=a.getPname();
			String bPname=b.getPname();
			if(aType>bType){
				return 1;
			}
			if(aType<bType){
				return -1;
			}
			if(aType==bType){
				int aHashCode=aPname.hashCode();
				int bHashCode=bPname.hashCode();
				if(aHashCode==bHashCode){
					return 0;
				}else{
					if(aHashCode>bHashCode){
						return -1;
					}
					if(bHashCode>aHashCode){
						return 1;
					}
				}
			}
		}
		return 0;
	}



}
