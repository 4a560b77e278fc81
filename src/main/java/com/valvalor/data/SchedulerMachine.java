/*
 * Keeps one shared set of machine records, each a map from SchedulerDataItems to a value under a
 * string key in the inherited dataMap. It turns them into filtered table rows, per-state counts,
 * lists of idle machines and lists of free workzone slots. A record can be saved as JSON to a file
 * path from DataUtils and later read back. The JSON field names written by getMachineInfoJsonStr
 * must match the ones restoreMachineInfo reads, so both have to change together. Apart from STATE,
 * which holds a DeviceState, record values are strings, and the casts in the getters rely on this.
 */
package com.valvalor.data;

import com.valvalor.base.DeviceState;
import com.valvalor.base.RunningData;
import com.valvalor.base.SchedulerDataItems;
import com.valvalor.ctrl.CtrlCenterClient;
import com.valvalor.utils.DataUtils;
import com.valvalor.utils.MyFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;

public class SchedulerMachine extends RunningData<SchedulerDataItems> {

	private static SchedulerMachine sMachine = new SchedulerMachine();
	
	private SchedulerMachine() {
		
	}
	
	public static SchedulerMachine getInstance() {
		return sMachine;
	}
	
	/**
	 * Nine column headers. Their order matches the column indexes filled by getTableData.
	 */
	public String[] getTableTitle() {
		String[] tableTitle = {"ID","LineName","Model", "IP", "Port", "State", "Progress", "MachineTime", "Workzones"};        		
		return tableTitle;
	}
		
	/**
	 * The array has one row per record, so rows for filtered-out records stay null at the end. An
	 * empty map gives a single all-null row. For example, with 5 records of which 2 are on line
	 * "L1" and Working, rows 0 and 1 get IDs 1 and 2 and rows 2 to 4 stay null.
	 */
	public Object[][] getTableData(String lineName, String state) {
		int rowCount = 1, colCount=getTableTitle().length;
		if ( dataMap.size() > 0 ) rowCount = dataMap.size();
		Object[][]  tableData = new Object[rowCount][colCount];
		DeviceState devState = null;
		// Any state other than these four strings, such as "All", leaves devState null, and then
		// the state filter lets every record pass.
		if ("Working".equals(state)) devState = DeviceState.WORKING;
		if ("Standby".equals(state)) devState = DeviceState.STANDBY;		
		if ("Shutdown".equals(state)) devState = DeviceState.SHUTDOWN;		
		if ("Alarm".equals(state)) devState = DeviceState.ALARMING;	
		if ( dataMap.size() > 0 ) {
			int rowIndex = -1;
			Iterator<String> keyIterator = dataMap.keySet().iterator();  
			while(keyIterator.hasNext()) {
			  String key = keyIterator.next();
			  LinkedHashMap<SchedulerDataItems, Object> data = dataMap.get(key);	
			  
			  // When lineName is "All", ln is preset to match it, so records from every line pass.
			  String ln = "All";
			  if ( "All".equals(lineName) == false ) ln = (String)data.get(SchedulerDataItems.LINENAME);
			  
			  DeviceState ds = null;
			  // ds is read only when a state filter is set. Otherwise both sides stay null and the
			  // comparison passes.
			  if ( devState != null ) ds = (DeviceState) data.get(SchedulerDataItems.STATE);
			  
			  if ( lineName.equals(ln) && (devState == ds) ) {				
					rowIndex++;		
					tableData[rowIndex][0] = rowIndex+1;
					tableData[rowIndex][1] = data.get(SchedulerDataItems.LINENAME);
					tableData[rowIndex][2] = data.get(SchedulerDataItems.MODEL);
					tableData[rowIndex][3] = data.get(SchedulerDataItems.IP);
					tableData[rowIndex][4] = data.get(SchedulerDataItems.PORT);
					tableData[rowIndex][5] = data.get(SchedulerDataItems.STATE);  
					tableData[rowIndex][6] = data.get(SchedulerDataItems.PROGRESS);
					tableData[rowIndex][7] = data.get(SchedulerDataItems.MACHINETIME);
					tableData[rowIndex][8] = data.get(SchedulerDataItems.WKZONEQTY);					
				}
			}
		}
		return tableData;
	}
	
	/**
	 * Appending "" turns a null value into the text "null" and writes STATE through the enum's
	 * toString. An unknown key returns "", which dumpMachineInfo treats as nothing to save.
	 */
	private String getMachineInfoJsonStr(String key) {
		String jsonStr = "";
		LinkedHashMap<SchedulerDataItems, Object> data = dataMap.get(key);  
		if (data != null) {
			JSONObject  jsonObj = new JSONObject(); 
			jsonObj.put("lineName", data.get(SchedulerDataItems.LINENAME)+"");
			jsonObj.put("ip", data.get(SchedulerDataItems.IP)+""); 
			jsonObj.put("port", data.get(SchedulerDataItems.PORT)+"");
			jsonObj.put("model", data.get(SchedulerDataItems.MODEL)+""); 
			jsonObj.put("state", data.get(SchedulerDataItems.STATE) +""); 
			jsonObj.put("progress", data.get(SchedulerDataItems.PROGRESS)+"");
			jsonObj.put("wkZoneQty", data.get(SchedulerDataItems.WKZONEQTY) + "");
			jsonObj.put("machineTime", data.get(SchedulerDataItems.MACHINETIME)+""); 			
			jsonObj.put("slot1", data.get(SchedulerDataItems.SLOT1)+"");
			jsonObj.put("slot2", data.get(SchedulerDataItems.SLOT2) + "");
			jsonObj.put("slot3", data.get(SchedulerDataItems.SLOT3)+""); 
			jsonObj.put("slot4", data.get(SchedulerDataItems.SLOT4) +""); 
			jsonObj.put("slot5", data.get(SchedulerDataItems.SLOT5)+"");
			jsonObj.put("slot6", data.get(SchedulerDataItems.SLOT6) + "");
			jsonObj.put("wpIDs", data.get(SchedulerDataItems.WPIDS)+""); 
			jsonObj.put("wpSlotIDs", data.get(SchedulerDataItems.WPSLOTIDS) +""); 
			jsonObj.put("wpStates", data.get(SchedulerDataItems.WPSTATES)+"");
			jsonObj.put("controlCenter", data.get(SchedulerDataItems.CONTROLCENTER) + "");
			jsonStr = jsonObj.toString();
		}
		return jsonStr;
	}
	
	/**
	 * Writes nothing when DataUtils gives an empty path or the key has no record.
	 */
	public void dumpMachineInfo(String key) {
		String path = DataUtils.getMemoryDumpPath(key);
		if ( "".equals(path) == false ) {
			String content = getMachineInfoJsonStr(key);
			if ( "".equals(content) == false ) {
				MyFileUtils.saveToFile(content, path);
			}
		}
	}
	
	/**
	 * Reads a dump only if getFilePassedDays reports at most 0.5 for it. A null restoreState
	 * restores whatever state was saved; otherwise the record is restored only when the saved
	 * state matches.
	 */
	public void restoreMachineInfo(String key, DeviceState restoreState, boolean informObserver){
		String path = DataUtils.getMemoryDumpPath(key);		
		if ( "".equals(path) == false && MyFileUtils.getFilePassedDays(path) <= 0.5) {
			// Only IOException is caught. A missing JSON field makes getString throw, and that
			// exception leaves this method.
			try {
				String jsonStr = FileUtils.readFileToString(new File(path),"UTF-8");					
				JSONObject jsonObj = JSONObject.fromObject(jsonStr);
				DeviceState devState = DataUtils.getDevStateByString(jsonObj.getString("state"));
				if ( restoreState == null || devState == restoreState) {
					setData(key, SchedulerDataItems.LINENAME, jsonObj.getString("lineName")+"");
					setData(key, SchedulerDataItems.IP, jsonObj.getString("ip")+"");
					setData(key, SchedulerDataItems.PORT, jsonObj.getString("port")+"");
					setData(key, SchedulerDataItems.MODEL, jsonObj.getString("model")+"");				
					// STATE goes back in as a DeviceState, not a string, because getMachineState
					// and the filters compare and cast it as an enum.
					setData(key, SchedulerDataItems.STATE, DataUtils.getDevStateByString(jsonObj.getString("state")+""));					
					setData(key, SchedulerDataItems.PROGRESS, jsonObj.getString("progress")+"");
					setData(key, SchedulerDataItems.WKZONEQTY, jsonObj.getString("wkZoneQty")+"");
					setData(key, SchedulerDataItems.MACHINETIME, jsonObj.getString("machineTime")+"");
					setData(key, SchedulerDataItems.SLOT1, jsonObj.getString("slot1")+"");
					setData(key, SchedulerDataItems.SLOT2, jsonObj.getString("slot2")+"");
					setData(key, SchedulerDataItems.SLOT3, jsonObj.getString("slot3")+"");
					setData(key, SchedulerDataItems.SLOT4, jsonObj.getString("slot4")+"");
					setData(key, SchedulerDataItems.SLOT5, jsonObj.getString("slot5")+"");
					setData(key, SchedulerDataItems.SLOT6, jsonObj.getString("slot6")+"");				
					setData(key, SchedulerDataItems.WPIDS, jsonObj.getString("wpIDs")+"");
					setData(key, SchedulerDataItems.WPSLOTIDS, jsonObj.getString("wpSlotIDs")+"");
					setData(key, SchedulerDataItems.WPSTATES, jsonObj.getString("wpStates")+"");
					
					if ( informObserver ) {
						CtrlCenterClient ctrlCC = CtrlCenterClient.getInstance();						
						// controlCenter is "host:port". Without a ':' (a dump of "null" when it was
						// unset) nobody is informed.
						String[] ccComCfg = (jsonObj.getString("controlCenter")+"").split(":");			
						// The message payload is the raw file contents, not a JSON string rebuilt
						// from the restored record.
						if ( ccComCfg.length > 1 ) ctrlCC.informControlCenter("updateMachineInfo", ccComCfg[0], ccComCfg[1], jsonObj.getString("ip")+"", jsonStr, false);
					}
				}
			} 
			catch ( IOException e) {
				//ignore
			}
		}
	}
	
	/**
	 * Clears dt first, then puts in the live record maps themselves for machines in STANDBY or
	 * FINISH state. Changes made through dt therefore change dataMap. A lineName of "All" matches
	 * every line.
	 */
	public void getMachineList(String lineName, LinkedHashMap<String, LinkedHashMap<SchedulerDataItems, Object>> dt) {
		dt.clear();
		if (dataMap.size() <= 0) return;		
		Iterator<String> keyIterator = dataMap.keySet().iterator();  
		while(keyIterator.hasNext()) {
		  String key = keyIterator.next();
		  LinkedHashMap<SchedulerDataItems, Object> data = dataMap.get(key);	
		  String ln = "All";
		  if ( "All".equals(lineName) == false ) ln = (String)data.get(SchedulerDataItems.LINENAME);
		  if ( lineName.equals(ln) ) {				
				DeviceState devState = (DeviceState)data.get(SchedulerDataItems.STATE);
				if ( DeviceState.STANDBY == devState || DeviceState.FINISH == devState) {
					dt.put(key, data);				
				} 
			}		
		}
	}
	
	/**
	 * An unknown key is ignored. No record is created for it.
	 */
	public void setMachineState(String key, DeviceState val) {
		LinkedHashMap<SchedulerDataItems, Object> dt = dataMap.get(key);		
		if ( dt != null ) {			
			dt.put(SchedulerDataItems.STATE, val);			
		}
	}
	
	/**
	 * An unknown key reports SHUTDOWN. A known record without a STATE entry returns null.
	 */
	public DeviceState getMachineState(String key) {
		DeviceState state = DeviceState.SHUTDOWN;
		LinkedHashMap<SchedulerDataItems, Object> dt = dataMap.get(key);		
		if ( dt != null ) {			
			state = (DeviceState)dt.get(SchedulerDataItems.STATE);
		}
		return state;
	}
	
	/**
	 * Returns 0 for an unknown key. WKZONEQTY must hold a numeric string, or the cast or parse
	 * throws.
	 */
	public int getWorkzonesQty(String key) {
		int qty = 0;
		LinkedHashMap<SchedulerDataItems, Object> dt = dataMap.get(key);		
		if ( dt != null ) {			
			qty = Integer.parseInt((String)dt.get(SchedulerDataItems.WKZONEQTY));			
		}
		return qty;
	}
	
	/**
	 * Returns the 1-based numbers, as strings, of slots among the first WKZONEQTY whose value is
	 * null or "". For example, with a quantity of 3 and only SLOT2 empty, the result is {"2"}. An
	 * unknown key, or no empty slot, returns null.
	 */
	public String[] getEmptyWorkzones(String key) {
		String[] workzones = null;
		String zones = "";
		LinkedHashMap<SchedulerDataItems, Object> dt = dataMap.get(key);		
		if ( dt != null ) {			
			Object val = null;
			int workzoneQty = Integer.parseInt((String)dt.get(SchedulerDataItems.WKZONEQTY));
			for ( int i=1; i<=workzoneQty; i++) {				
				if ( 1 == i ) val = dt.get(SchedulerDataItems.SLOT1);
				if ( 2 == i ) val = dt.get(SchedulerDataItems.SLOT2);
				if ( 3 == i ) val = dt.get(SchedulerDataItems.SLOT3);
				if ( 4 == i ) val = dt.get(SchedulerDataItems.SLOT4);
				if ( 5 == i ) val = dt.get(SchedulerDataItems.SLOT5);
				if ( 6 == i ) val = dt.get(SchedulerDataItems.SLOT6);				
				if ( val == null || "".equals(val) ) {						
						if ("".equals(zones)) {
							zones = i+"";
						} else {
							zones += ("," + i);
						}
				}				
			}
		}
		if ( "".equals(zones) == false )	{	
			workzones = zones.split(",");
		}
		return workzones;
	}
	
	/**
	 * An empty map returns an empty result with none of the QTY keys. Otherwise all five counts
	 * are present, even when they are zero. States other than these five, such as FINISH, are not
	 * counted.
	 */
	public LinkedHashMap<SchedulerDataItems, Object> getStatisticData(String lineName) {
		LinkedHashMap<SchedulerDataItems, Object> sd = new LinkedHashMap<SchedulerDataItems, Object>();
		if (dataMap.size() <= 0) return sd;	
		int workingQty = 0,standbyQty = 0, shutdownQty = 0,alarmQty = 0,planQty = 0;	
		Iterator<String> keyIterator = dataMap.keySet().iterator();  
		while(keyIterator.hasNext()) {
			
		  String key = keyIterator.next();
		  LinkedHashMap<SchedulerDataItems, Object> data = dataMap.get(key);	
		  String ln = "All";
		  if ( "All".equals(lineName) == false ) ln = (String)data.get(SchedulerDataItems.LINENAME);
		  if ( lineName.equals(ln) ) {				
				DeviceState devState = (DeviceState)data.get(SchedulerDataItems.STATE);
				if (devState == DeviceState.WORKING) workingQty++;
				if (devState == DeviceState.STANDBY) standbyQty++;
				if (devState == DeviceState.SHUTDOWN) shutdownQty++;
				if (devState == DeviceState.ALARMING) alarmQty++;
				if (devState == DeviceState.PLAN) planQty++;			
			}		  
		}
		sd.put(SchedulerDataItems.QTYWORKING, workingQty);
		sd.put(SchedulerDataItems.QTYSTANDBY, standbyQty);
		sd.put(SchedulerDataItems.QTYSHUTDOWN, shutdownQty);
		sd.put(SchedulerDataItems.QTYALARM, alarmQty);
		sd.put(SchedulerDataItems.QTYPLAN, planQty);		
		return sd;
	}
	
}
