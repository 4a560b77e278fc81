/*
 * Holds one record per robot in the inherited dataMap, keyed by a string key, each record mapping
 * SchedulerDataItems to values, and is reached only through one shared instance. The table methods
 * and getStatisticData scan the records, filtering by line name, where "All" means every line, and
 * by state. Records are dumped to a per-key JSON file and read back by restoreRobotInfo, which can
 * also pass the restored JSON on to the control center. The slot helpers read capacity and slot
 * items to find free slots, so they rely on CAPACITY and SLOT values being stored as text.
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
import java.util.LinkedHashMap;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;

public class SchedulerRobot extends RunningData<SchedulerDataItems>{
	

	//模块唯一的实例
	private static SchedulerRobot sRobot= new SchedulerRobot();
	
	//私有构造函数
	private SchedulerRobot(){}

	/**
	 * Returns the eagerly created single instance; the constructor is private, so every caller
	 * shares the one dataMap.
	 */
	public static SchedulerRobot getInstance(){
		return sRobot;
	}
	
	/**
	 * 提供给机器人信息界面的列标题
	 * @return
	 */
	@Override
	public String[] getTableTitle() {
		// Column order must match the nine indices filled in getTableData; ID is a running row
		// number, not a stored field.
		String[] tableTitle={"ID","LineName","Model","IP","Port","State","Position","Capacity","Battery"};
		return tableTitle;
	}

	
	/**
	 * 提供给机器人信息界面的数据
	 * @param lineName
	 * @param state
	 * @return
	 */
	@Override
	public Object[][] getTableData(String lineName, String state) {
		// At least one row is allocated, so an empty store still yields a one-row table of nulls;
		// otherwise there is one row per record, and rows past the last match stay null.
		int rowCount=1;
		int colCount=getTableTitle().length;
		if(dataMap.size()>0){
			rowCount=dataMap.size();
		}
		Object[][] tableData=new Object[rowCount][colCount];
		
		// Any state text other than these four leaves devState null, which turns state filtering
		// off; "Plan", for example, shows every state.
		DeviceState devState=null;
		if("Working".equals(state)){
			devState=DeviceState.WORKING;
		}
		if("Standby".equals(state)){
			devState=DeviceState.STANDBY;
		}
		if("Shutdown".equals(state)){
			devState=DeviceState.SHUTDOWN;
		}
		if("Alarm".equals(state)){
			devState=DeviceState.ALARMING;
		}
		
		if(dataMap.size()>0){
			int rowIndex=-1;
			for(String key: dataMap.keySet()){
				LinkedHashMap<SchedulerDataItems, Object> data=dataMap.get(key);
				// With lineName "All", ln is also "All" and every record passes; otherwise the
				// stored line name must equal lineName, which must not be null.
				String ln="All";
				if("All".equals(lineName)==false){
					ln=(String)data.get(SchedulerDataItems.LINENAME);
				}
				// ds stays null when no state filter is set, so devState==ds holds; otherwise the
				// stored DeviceState must be the same constant.
				DeviceState ds=null;
				if(devState!=null){
					ds=(DeviceState)data.get(SchedulerDataItems.STATE);
				}
				
				if(lineName.equals(ln) && devState==ds){
					// Rows fill densely from 0: with three records where the first and third
					// match, rows 0 and 1 get IDs 1 and 2 and row 2 stays all null.
					rowIndex=rowIndex+1;
					tableData[rowIndex][0]=rowIndex+1;
					tableData[rowIndex][1]=data.get(SchedulerDataItems.LINENAME);
					tableData[rowIndex][2]=data.get(SchedulerDataItems.MODEL);
					tableData[rowIndex][3]=data.get(SchedulerDataItems.IP);
					tableData[rowIndex][4]=data.get(SchedulerDataItems.PORT);
					tableData[rowIndex][5]=data.get(SchedulerDataItems.STATE);
					tableData[rowIndex][6]=data.get(SchedulerDataItems.POSITION);
					tableData[rowIndex][7]=data.get(SchedulerDataItems.CAPACITY);
					tableData[rowIndex][8]=data.get(SchedulerDataItems.BATTERY);
				}
			}
			return tableData;
		}else{
			return tableData;
		}
	}

	
	/**
	 * 生成机器人信息Json字符串
	 * @param key
	 * @return
	 */
	private String getRobotInfoJsonStr(String key) {
		String jsonStr="";
		
		LinkedHashMap<SchedulerDataItems, Object> data=dataMap.get(key);
		if(data!=null){
			// Each value is appended to "" so a missing item is written as the text null; these
			// key names must stay in step with those read in restoreRobotInfo.
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("lineName", data.get(SchedulerDataItems.LINENAME)+"");
			jsonObj.put("ip", data.get(SchedulerDataItems.IP)+"");
			jsonObj.put("port", data.get(SchedulerDataItems.PORT)+"");
			jsonObj.put("model", data.get(SchedulerDataItems.MODEL)+"");
			jsonObj.put("state", data.get(SchedulerDataItems.STATE)+"");
			jsonObj.put("position", data.get(SchedulerDataItems.POSITION)+"");
			jsonObj.put("capacity", data.get(SchedulerDataItems.CAPACITY)+"");
			jsonObj.put("battery", data.get(SchedulerDataItems.BATTERY)+"");
			jsonObj.put("slot1", data.get(SchedulerDataItems.SLOT1)+"");
			jsonObj.put("slot2", data.get(SchedulerDataItems.SLOT2)+"");
			jsonObj.put("slot3", data.get(SchedulerDataItems.SLOT3)+"");
			jsonObj.put("slot4", data.get(SchedulerDataItems.SLOT4)+"");
			jsonObj.put("slot5", data.get(SchedulerDataItems.SLOT5)+"");
			jsonObj.put("slot6", data.get(SchedulerDataItems.SLOT6)+"");
			jsonObj.put("slot7", data.get(SchedulerDataItems.SLOT7)+"");
			jsonObj.put("slot8", data.get(SchedulerDataItems.SLOT8)+"");
			jsonObj.put("slot9", data.get(SchedulerDataItems.SLOT9)+"");
			jsonObj.put("gripMaterial", data.get(SchedulerDataItems.GRIPMATERIAL)+"");
			jsonObj.put("wpIDs", data.get(SchedulerDataItems.WPIDS)+"");
			jsonObj.put("wpSlotIDs", data.get(SchedulerDataItems.WPSLOTIDS)+"");
			jsonObj.put("wpStates", data.get(SchedulerDataItems.WPSTATES)+"");
			jsonObj.put("controlCenter", data.get(SchedulerDataItems.CONTROLCENTER)+"");
			jsonStr = jsonObj.toString();
		}
		return jsonStr;
	}
	
	
	/**
	 * 机器人信息导出到文件
	 * @param key
	 */
	public void dumpRobotInfo(String key) {
		// Nothing is written when DataUtils gives no path or the key has no record, as both show
		// up here as an empty string.
		String path=DataUtils.getMemoryDumpPath(key);
		if("".equals(path)==false){
			String content=getRobotInfoJsonStr(key);
			if("".equals(content)==false){
				MyFileUtils.saveToFile(content, path);
			}
		}
	}
	
	
	
	/**
	 * 从文件恢复机器人信息
	 * @param key
	 */
	public void restoreRobotInfo(String key, DeviceState restoreState, boolean informObserver) {
		String path=DataUtils.getMemoryDumpPath(key);
		
		// A dump older than 0.5 by getFilePassedDays is ignored, leaving the in-memory record
		// untouched.
		if("".equals(path)==false && MyFileUtils.getFilePassedDays(path)<=0.5){
			String jsonStr = "";
			try {
				jsonStr = FileUtils.readFileToString(new File(path),"UTF-8");

				JSONObject jsonObj = JSONObject.fromObject(jsonStr);
				DeviceState devState=DataUtils.getDevStateByString(jsonObj.getString("state"));
				// A null restoreState restores any dump; otherwise only a dump whose state maps to
				// that constant is applied.
				if(restoreState == null || devState==restoreState){
					setData(key, SchedulerDataItems.LINENAME, jsonObj.getString("lineName")+"");
					setData(key, SchedulerDataItems.IP, jsonObj.getString("ip")+"");
					setData(key, SchedulerDataItems.PORT, jsonObj.getString("port")+"");
					setData(key, SchedulerDataItems.MODEL, jsonObj.getString("model")+"");
					// STATE goes back in as a DeviceState so the == comparisons elsewhere in this
					// class work; every other item, PORT and CAPACITY included, is stored as text.
					setData(key, SchedulerDataItems.STATE, DataUtils.getDevStateByString(jsonObj.getString("state")+""));
					setData(key, SchedulerDataItems.POSITION, jsonObj.getString("position")+"");
					setData(key, SchedulerDataItems.CAPACITY, jsonObj.getString("capacity")+"");
					setData(key, SchedulerDataItems.BATTERY, jsonObj.getString("battery")+"");
					setData(key, SchedulerDataItems.SLOT1, jsonObj.getString("slot1")+"");
					setData(key, SchedulerDataItems.SLOT2, jsonObj.getString("slot2")+"");
					setData(key, SchedulerDataItems.SLOT3, jsonObj.getString("slot3")+"");
					setData(key, SchedulerDataItems.SLOT4, jsonObj.getString("slot4")+"");
					setData(key, SchedulerDataItems.SLOT5, jsonObj.getString("slot5")+"");
					setData(key, SchedulerDataItems.SLOT6, jsonObj.getString("slot6")+"");
					setData(key, SchedulerDataItems.SLOT7, jsonObj.getString("slot7")+"");
					setData(key, SchedulerDataItems.SLOT8, jsonObj.getString("slot8")+"");
					setData(key, SchedulerDataItems.SLOT9, jsonObj.getString("slot9")+"");
					setData(key, SchedulerDataItems.GRIPMATERIAL, jsonObj.getString("gripMaterial")+"");
					setData(key, SchedulerDataItems.WPIDS, jsonObj.getString("wpIDs")+"");
					setData(key, SchedulerDataItems.WPSLOTIDS, jsonObj.getString("wpSlotIDs")+"");
					setData(key, SchedulerDataItems.WPSTATES, jsonObj.getString("wpStates")+"");
					
					if(informObserver){
						CtrlCenterClient ctrlCC= CtrlCenterClient.getInstance();
						// controlCenter is not restored into the record. It is only read here; without
						// a "host:port" colon (a dump of "null" when it was unset) nobody is informed.
						String[] ccComCfg=(jsonObj.getString("controlCenter")+"").split(":");
						if(ccComCfg.length > 1) ctrlCC.informControlCenter("updateRobotInfo",ccComCfg[0], ccComCfg[1], jsonObj.getString("ip")+"", jsonStr, false);
					}
				}

			} catch (IOException e1) {

			}
			return;
		}else{
			return ;
		}
	}
	
	
	
	/**
	 * 获取机器人列表
	 * @param lineName
	 * @param dt (ip，robotInfo)
	 */
	public void getRobotList(String lineName, LinkedHashMap<String, LinkedHashMap<SchedulerDataItems, Object>> dt) {
		// The caller's map is emptied, then refilled with the live record maps, so edits made
		// through dt change the stored records too; only STANDBY robots on the given line, or on
		// any line for "All", are added.
		dt.clear();
		if(dataMap.size()>0){
			for(String key: dataMap.keySet()){
				LinkedHashMap<SchedulerDataItems, Object> data=dataMap.get(key);
				String ln="All";
				if("All".equals(lineName)==false){
					ln=(String)data.get(SchedulerDataItems.LINENAME);
				}
				if(lineName.equals(ln)){
					//可用状态
					DeviceState devState=(DeviceState)data.get(SchedulerDataItems.STATE);
					if(DeviceState.STANDBY==devState){
						dt.put(key, data);
					}
				}
			}
		}

	}
	
	
	/**
	 * 获取机器人状态
	 * @param key
	 * @return
	 */
	public synchronized DeviceState getRobotState(String key){
		// An unknown key reports SHUTDOWN; a known record with no STATE item returns null instead.
		DeviceState state=DeviceState.SHUTDOWN;
		//获取机器人信息
		LinkedHashMap<SchedulerDataItems, Object> dt=dataMap.get(key);
		
		if(dt != null){
			state=(DeviceState)dt.get(SchedulerDataItems.STATE);
		}
		return state;
	}
	
	/**
	 * 设置机器人状态
	 * @param key
	 * @param val
	 */
	public synchronized void setRobotState(String key,DeviceState val){
		//获取机器人信息
		LinkedHashMap<SchedulerDataItems, Object> dt=dataMap.get(key);
		
		// Unknown keys are ignored rather than creating a record; this method and getRobotState
		// both lock on the singleton.
		if(dt != null){
			dt.put(SchedulerDataItems.STATE, val);
		}
	}
	
	
	/**
	 * 获取空cell
	 * @param key
	 * @return 返回空位的slot编号
	 */
	public String[] getEmptySlots(String key) {
		// Returns null, not an empty array, when no slot is free. Example: capacity 4 with slots
		// "", "A", "", null builds "1,3" and returns {"1","3"}.
		String[] emptySlots=null;
		String temp="";
		String itemVal=null;
		
		int capacity=getTrayCapacity(key);
		if(capacity>0){
			for(int i=1;i<=capacity;i++){
				itemVal=getSlotVal(key,i);
				// Only an empty string counts as free; a null slot value means the item was never
				// set and is skipped.
				if(itemVal!=null && "".equals(itemVal)){
					if("".equals(temp)){
						temp=i+"";		
					}else{
						temp=temp+","+i;
					}
				}
			}
		}
		
		if("".equals(temp)==false){
			emptySlots=temp.split(",");
		}

		return emptySlots;
	}
	
	
	/**
	 * 获取某个工位的内容
	 * @param key
	 * @param slotNo
	 * @return
	 */
	public String getSlotVal(String key, int slotNo) {
		// Only slot numbers 1 to 9 map to an item; any other number returns null, so slots past 9
		// are never reported free.
		Object itemVal=null;
		if(1== slotNo){
			itemVal=getItemVal(key,SchedulerDataItems.SLOT1);
		}
		if(2== slotNo){
			itemVal=getItemVal(key,SchedulerDataItems.SLOT2);
		}
		if(3== slotNo){
			itemVal=getItemVal(key,SchedulerDataItems.SLOT3);
		}
		if(4== slotNo){
			itemVal=getItemVal(key,SchedulerDataItems.SLOT4);
		}
		if(5== slotNo){
			itemVal=getItemVal(key,SchedulerDataItems.SLOT5);
		}
		if(6== slotNo){
			itemVal=getItemVal(key,SchedulerDataItems.SLOT6);
		}
		if(7== slotNo){
			itemVal=getItemVal(key,SchedulerDataItems.SLOT7);
		}
		if(8== slotNo){
			itemVal=getItemVal(key,SchedulerDataItems.SLOT8);
		}
		if(9== slotNo){
			itemVal=getItemVal(key,SchedulerDataItems.SLOT9);
		}
		// The cast needs slot items stored as strings, as restoreRobotInfo stores them.
		return (String) itemVal;
	}


	/**
	 * 获取机器人载具栏位个数
	 * @param key
	 * @return
	 */
	public int getTrayCapacity(String key){
		int capacity=0;
		//获取机器人信息
		LinkedHashMap<SchedulerDataItems, Object> dt=dataMap.get(key);

		if(dt != null && dt.get(SchedulerDataItems.CAPACITY)!=null){
			// The value is read through its text form, so an Integer and a numeric string both
			// work; non-numeric text throws NumberFormatException.
			capacity=Integer.valueOf(dt.get(SchedulerDataItems.CAPACITY)+"");
		}
		return capacity;
	}
	
	
	
	/**
	 *获取状态汇总数据 
	 * @param lineName
	 * @return
	 */
	public LinkedHashMap<SchedulerDataItems, Object> getStatisticData(String lineName){
		// With no records the map comes back empty, without zero counts; with records every count
		// key is present, even when zero.
		LinkedHashMap<SchedulerDataItems, Object> sd=new LinkedHashMap<SchedulerDataItems, Object>();
		if(dataMap.size()>0){
			
			int workingQty=0;
			int standbyQty=0;
			int shutdownQty=0;
			int alarmQty=0;
			int planQty=0;

			for(String key: dataMap.keySet()){
				LinkedHashMap<SchedulerDataItems, Object> data=dataMap.get(key);
				String ln="All";
				if("All".equals(lineName)==false){
					ln=(String)data.get(SchedulerDataItems.LINENAME);
				}
				
				if(lineName.equals(ln)){
					// A null state, or one outside these five constants, is counted nowhere.
					DeviceState devState=(DeviceState)data.get(SchedulerDataItems.STATE);
					
					if(devState==DeviceState.WORKING){
						workingQty++;
					}
					if(devState==DeviceState.STANDBY){
						standbyQty++;
					}
					if(devState==DeviceState.SHUTDOWN){
						shutdownQty++;
					}
					if(devState==DeviceState.ALARMING){
						alarmQty++;
					}
					if(devState==DeviceState.PLAN){
						planQty++;
					}
				}
			}
			
			sd.put(SchedulerDataItems.QTYWORKING, workingQty);
			sd.put(SchedulerDataItems.QTYSTANDBY, standbyQty);
			sd.put(SchedulerDataItems.QTYSHUTDOWN, shutdownQty);
			sd.put(SchedulerDataItems.QTYALARM, alarmQty);
			sd.put(SchedulerDataItems.QTYPLAN, planQty);

			return sd;
		}else{
			return sd;
		}
	}
	

}
