/*
 * Keeps scheduler tasks as JSON text in the inherited dataMap, grouped by line name and then by
 * task ID, behind one shared instance. Readers parse each JSON to filter by taskState or to build
 * display lines; writers change the store and then refresh the task view of the Scheduler GUI.
 * Each task can be dumped to its own file named from line and task ID, and restoreTaskInfo reloads
 * a line's files through addTaskInfo.
 */
package com.valvalor.data;

import com.valvalor.base.DeviceState;
import com.valvalor.base.RunningData;
import com.valvalor.ctrl.CtrlCenterClient;
import com.valvalor.gui.Scheduler;
import com.valvalor.utils.DataUtils;
import com.valvalor.utils.MyFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;

public class SchedulerTask extends RunningData<String>{
	
	private static SchedulerTask sTask= new SchedulerTask();
	/**
	 * Fetched when the class loads, so the Scheduler instance must be obtainable by then.
	 */
	private static Scheduler schedulerGUI= Scheduler.getInstance();
	
	private SchedulerTask(){}
	
	public static SchedulerTask getInstance(){
		return sTask;
	}
	

	/**
	 * 任务清单显示
	 * @return
	 */
	public String[] getTaskShowList() {
		
		// Each task becomes robotIP->machineIP(taskState), joined with commas and split again;
		// returns null when nothing was built. An exception stops the scan but keeps the entries
		// gathered before it.
		String task="";
		String temp="";
		String[] tasks=null;
		
		if(dataMap.size()>0){
			JSONObject jsonObj=new JSONObject();
			
			try {
				for(String lineName: dataMap.keySet()){
					LinkedHashMap<String, Object> dt=getData(lineName);
					if(dt != null){
						for(String taskID: dt.keySet()){
							
							temp=(String)dt.get(taskID);
							jsonObj=JSONObject.fromObject(temp);
							if(jsonObj != null){
								if("".equals(task)){
									task=jsonObj.getString("robotIP")+"->"+jsonObj.getString("machineIP")+"("+jsonObj.getString("taskState")+")";
								}else{
									task=task+","+jsonObj.getString("robotIP")+"->"+jsonObj.getString("machineIP")+"("+jsonObj.getString("taskState")+")";
								}
								
							}
						}
					}
				}
			} catch (Exception e) {}

		}
		if("".equals(task)==false){
			tasks=task.split(",");
		}
		return tasks;
	}
	
	
	/**
	 * 获取线体任务信息
	 * @param lineName
	 * @return taskInfos1/taskInfos2/taskInfos3......
	 */
	public String getTaskInfoByLineName(String lineName){
		String info="";
		String temp="";
		String taskState="";
		// Only tasks whose taskState is STANDBY are kept, their full JSON texts joined with "/"; a
		// failure midway returns what was joined before it.
		LinkedHashMap<String, Object> dt=getData(lineName);
		if(dt != null){
			JSONObject jsonObj=new JSONObject();
			try {
				for(String taskID: dt.keySet()){
					temp=(String)dt.get(taskID);
					jsonObj=JSONObject.fromObject(temp);
					taskState="";
					if(jsonObj != null){
						taskState=jsonObj.getString("taskState");
					}
					if("STANDBY".equals(taskState)){
						if("".equals(info)){
							info=(String)dt.get(taskID);
						}else{
							info=info+"/"+dt.get(taskID);
						}
					}
				}
				return info;
			} catch (Exception e) {}
			
		}else{
			return info;
		}
		
		return info;
	}
	
	
	
	/**
	 * 根据任务ID，获取任务信息
	 * @param lineName
	 * @param taskID
	 * @return taskInfos
	 */
	public String getTaskInfo(String lineName,String taskID){
		// Returns "" for an unknown line but null for a known line without that taskID.
		String taskInfo="";
		
		LinkedHashMap<String, Object> dt=getData(lineName);
		if(dt != null){
			try {
				taskInfo=(String)dt.get(taskID);
			} catch (Exception e) {}
			
		}else{
			return taskInfo;
		}

		return taskInfo;
	}
	
	
	/**
	 * 任务信息导出到文件
	 * @param lineName
	 * @param taskID
	 */
	public void dumpTaskInfo(String lineName, String taskID) {
		// The Task_<line>_<taskID> layout is what restoreTaskInfo lists by prefix and splits on
		// underscores.
		String key="Task_"+lineName+"_"+taskID;
		String path=DataUtils.getMemoryDumpPath(key);
		if("".equals(path)==false){
			String content=getTaskInfo(lineName,taskID);
			if("".equals(content)==false){
				MyFileUtils.saveToFile(content, path);
			}
		}
	}
	
	
	/**
	 * 从文件恢复任务信息
	 * @param lineName
	 */
	public void restoreTaskInfo(String lineName, DeviceState restoreState, boolean informObserver) {
		// Every dump whose file name starts with this line's prefix is tried; a null list means
		// there is nothing to restore.
		String[] keys=MyFileUtils.getFileList(DataUtils.getMemoryDumpRootDir(),"Task_"+lineName+"_");
		if(keys==null){
			return ;
		}

		String taskID="";
		String[] temp=null;
		for(String path: keys){
			// A dump older than 0.5 by getFilePassedDays is skipped.
			if("".equals(path)==false && MyFileUtils.getFilePassedDays(path)<=0.5){
				temp=path.split("_");
				try {
					// The task ID is read back as the text after the last underscore in the path,
					// less the ".txt" that getMemoryDumpPath adds.
					taskID=temp[temp.length-1].replaceAll("\\.txt$", "");
					String jsonStr = FileUtils.readFileToString(new File(path),"UTF-8");
					JSONObject jsonObj = JSONObject.fromObject(jsonStr);
					DeviceState devState=DataUtils.getDevStateByString(jsonObj.getString("taskState"));
					if(restoreState == null || devState==restoreState){
						// addTaskInfo refreshes the task view once for each restored task.
						addTaskInfo(lineName, taskID, jsonStr);
						
						if(informObserver){
							CtrlCenterClient ctrlCC= CtrlCenterClient.getInstance();
							String[] ccComCfg=(jsonObj.getString("controlCenter")+"").split(":");
							// The task is announced using the task JSON's own "ip" and
							// "controlCenter" fields; without a "host:port" colon nobody is informed.
							if(ccComCfg.length > 1) ctrlCC.informControlCenter("updateTaskInfo",ccComCfg[0], ccComCfg[1], jsonObj.getString("ip")+"", jsonStr, false);
						}
					}

				} catch (IOException | JSONException e1) {
					// An unreadable dump, or one without taskState, is skipped; the others still load.

				}
				
			}
		}
		return ;
	}
	
	
	/**
	 * 获取任务数量
	 * @return
	 */
	public int getTaskCount(){
		// Counts every task across all lines by summing the inner map sizes.
		int taskCount=0;
		LinkedHashMap<String, Object> dt=null;
		if(dataMap.size()>0){
			try {
				for(String lineName: dataMap.keySet()){
					dt=dataMap.get(lineName);
					if(dt != null){
						taskCount=taskCount+dt.size();
					}
				}
				return taskCount;
			} catch (Exception e) {}

		}else{
			return taskCount;
		}
		return taskCount;
		
	}
	

	
	
	/**
	 * 添加任务信息
	 * @param taskID
	 * @param taskInfo
	 */
	public void addTaskInfo(String lineName,String taskID,String taskInfo){
		// Stores the text under the line and task ID, then refreshes the task view after each add.
		setData(lineName,taskID,taskInfo);
		schedulerGUI.refreshGUI(Scheduler.VIEW_TASK);
	}
	
	
	/**
	 * 删除任务信息
	 * @param taskID
	 * @return
	 */
	public boolean removeTaskInfo(String lineName,String taskID){
		// true is also returned when the line or taskID is absent, since nothing was thrown.
		boolean success=true;
		
		LinkedHashMap<String, Object> dt=getData(lineName);
		if(dt != null){
			try {
				dt.remove(taskID);
				schedulerGUI.refreshGUI(Scheduler.VIEW_TASK);
			} catch (Exception e) {
				success=false;
			}
		}
		
		return success;
	}
	
	
	/**
	 * 更新任务信息
	 * @param taskID
	 * @param taskInfo
	 * @return
	 */
	public boolean updateTaskInfo(String lineName,String taskID,String taskInfo){
		boolean success=true;
		
		LinkedHashMap<String, Object> dt=getData(lineName);
		// Only an existing task is replaced; an unknown line or task is left alone and still
		// reports true.
		if(dt != null && dt.get(taskID) != null){
			try {
				dt.put(taskID, taskInfo);
				schedulerGUI.refreshGUI(Scheduler.VIEW_TASK);
			} catch (Exception e) {
				success=false;
			}
		}
		
		return success;
	}
	
	
	
	/**
	 * 获取报警任务列表
	 * @return
	 */
	public String getAlarmTask(){
		// Collects the full JSON of tasks in ALARMING or HANDLING across all lines, joined with
		// "/"; a failure midway returns what was gathered before it.
		String task="";
		String temp="";
		String taskState="";
		
		if(dataMap.size()>0){
			JSONObject jsonObj=new JSONObject();
			
			try {
				for(String lineName: dataMap.keySet()){
					LinkedHashMap<String, Object> dt=getData(lineName);
					if(dt != null){
						for(String taskID: dt.keySet()){
							
							temp=(String)dt.get(taskID);
							jsonObj=JSONObject.fromObject(temp);
							taskState="";
							if(jsonObj != null){
								taskState=jsonObj.getString("taskState");
							}
							if("ALARMING".equals(taskState) || "HANDLING".equals(taskState)){
								if("".equals(task)){
									task=temp;
								}else{
									task=task+"/"+temp;
								}
							}
						}
					}
				}
				return task;
			} catch (Exception e) {}

		}else{
			return task;
		}
		return task;
	}
}
