/*
 * Looks up the scheduler's port numbers for the machine, robot, material, task, task-update and
 * rack channels, read from the per-address entries of the inherited dataMap through one shared
 * instance. Each entry stores its ports as numeric strings, which are parsed on every read.
 */
package com.valvalor.data;

import com.valvalor.base.RunningData;
import com.valvalor.base.SchedulerItems;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class SchedulerCfg extends RunningData<SchedulerItems> {
	private static SchedulerCfg schedulerCfg = new SchedulerCfg();
	
	private SchedulerCfg() {		
	}
	
	public static SchedulerCfg getInstance() {
		return schedulerCfg;
	}
	
	/**
	 * Every non-null entry overwrites port, so the last address in iteration order decides the
	 * result. An empty map, or a portType other than the six handled, gives 0. A missing value
	 * reaches Integer.parseInt as null and throws NumberFormatException.
	 */
	public int getPort(SchedulerItems portType) {
		int port = 0;
		if (dataMap.size() <= 0) return port;
		Iterator<String> keyIterator = dataMap.keySet().iterator();  
		while(keyIterator.hasNext()) {  
			String ip = keyIterator.next();  			
			LinkedHashMap<SchedulerItems, Object> s = dataMap.get(ip);  			
			if ( s != null ) {
				if (portType == SchedulerItems.PORTMACHINE ) port = Integer.parseInt((String) s.get(SchedulerItems.PORTMACHINE)); 
				if (portType == SchedulerItems.PORTROBOT) port =Integer.parseInt( (String) s.get(SchedulerItems.PORTROBOT));
				if (portType == SchedulerItems.PORTMATERIAL) port =Integer.parseInt( (String) s.get(SchedulerItems.PORTMATERIAL));
				if (portType == SchedulerItems.PORTTASK) port =Integer.parseInt( (String) s.get(SchedulerItems.PORTTASK));
				if (portType == SchedulerItems.PORTTASKUPDATE) port =Integer.parseInt( (String) s.get(SchedulerItems.PORTTASKUPDATE));
				if (portType == SchedulerItems.PORTRACK) port =Integer.parseInt( (String) s.get(SchedulerItems.PORTRACK));
			} 
		}
		return port;
	}
	
	/**
	 * Returns null when the map is empty or holds no non-null entry.
	 */
	public int[] getAllPorts() {		
		int[] ports = null;		
		String pts = "";
		if (dataMap.size() <= 0) return ports;
		Iterator<String> keyIterator = dataMap.keySet().iterator();  
		while(keyIterator.hasNext()) {  			
			String ip = keyIterator.next();  			
			LinkedHashMap<SchedulerItems, Object> s = dataMap.get(ip);  
			if ( s != null ) {
				// This assigns instead of appending, so only the last non-null entry's six ports
				// survive. For example, "5001,5002,5003,5004,5005,5006" parses to a six-element
				// array in this fixed channel order.
				pts = (String) s.get(SchedulerItems.PORTMACHINE);
				pts += "," + s.get(SchedulerItems.PORTROBOT);
				pts += "," + s.get(SchedulerItems.PORTMATERIAL);
				pts += "," + s.get(SchedulerItems.PORTTASK);
				pts += "," + s.get(SchedulerItems.PORTTASKUPDATE);
				pts += "," + s.get(SchedulerItems.PORTRACK);
			} 
		}		
		if ( "".equals(pts) == false ) {			
			String[] port = pts.split(",");
			ports = new int[port.length];			
			for ( int i=0; i<port.length; i++) ports[i] = Integer.parseInt(port[i]);			
		}
		return ports;
	}
	
}
