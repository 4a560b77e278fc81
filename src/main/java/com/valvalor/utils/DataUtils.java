/*
 * Static helpers that fill process-wide singleton tables from database rows and read them back.
 * Each loader builds a DAOImpl for one DTO class, calls findAll, and writes every row into its
 * table with setData under a row key (spec ID, MES code, model name, line and rack ID, or
 * scheduler IP); nothing in these loaders clears a table first. getSpecIDByWorkpieceID and
 * updateWorkpieceData resolve a workpiece through the MES code table and then the spec table, so
 * getMescode and getMachiningSpec must have run before them. The remaining helpers map state
 * strings to DeviceState values and build memory dump file paths.
 */
package com.valvalor.utils;

import com.valvalor.base.DeviceState;
import com.valvalor.base.DriverItems;
import com.valvalor.base.MescodeItems;
import com.valvalor.base.RackItems;
import com.valvalor.base.SchedulerItems;
import com.valvalor.base.SpecItems;
import com.valvalor.base.WorkpieceItems;
import com.valvalor.dao.DAO;
import com.valvalor.dao.impl.DAOImpl;
import com.valvalor.data.CncDriver;
import com.valvalor.data.MachiningSpec;
import com.valvalor.data.Mescode;
import com.valvalor.data.RackMaterial;
import com.valvalor.data.RackProduct;
import com.valvalor.data.RobotDriver;
import com.valvalor.data.ScannerDriver;
import com.valvalor.data.SchedulerCfg;
import com.valvalor.data.WorkpieceData;
import com.valvalor.dto.CNCMachiningSpec;
import com.valvalor.dto.CNCMescode;
import com.valvalor.dto.CNCModels;
import com.valvalor.dto.CNCRacksInfo;
import com.valvalor.dto.CNCRobots;
import com.valvalor.dto.CNCScanners;
import com.valvalor.dto.CNCScheduler;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据处理类
 */
public class DataUtils {
	//加载配置（NC设置参数、MES编码等）

	/**
	 * Constructor of the Class
	 */
	private DataUtils(){
	}

	
	/**
	 * 获取当前设备的内存Dump数据路径
	 * @param ip 设备IP
	 * @return 内存Dump文件路径，目录创建失败时为空字符串
	 */
	public static String getMemoryDumpPath(String ip){
		String path = getMemoryDumpRootDir();
		if(MyFileUtils.makeFolder(path)){
			path += File.separator + ip.replace(":", "_") + ".txt";
		}else{
			path = "";
		}
		return path;
	}
	
	/**
	 * 获取内存Dump数据根路径
	 * @return 内存Dump数据根路径
	 */
	public static String getMemoryDumpRootDir(){
		// Built from the user.dir system property, so the location follows the JVM's working
		// directory at the time of the call.
		return (System.getProperty("user.dir") + File.separator + "memDump");
	}
	
	/**
	 * 将设备状态字符串转换为设备状态对象
	 * @param state 设备状态字符串
	 * @return 设备状态对象
	 */
	public static DeviceState getDevStateByString(String state) {
		// Each check is an exact, case-sensitive match and the strings differ, so at most one
		// check sets the value; null, lowercase or unknown strings fall through and the method
		// returns null, which callers must handle.
		DeviceState devState = null;

		if ("ALARMING".equals(state)) {
			devState = DeviceState.ALARMING; // ALARMING:机床故障报警状态
		}
		if ("FINISH".equals(state)) {
			devState = DeviceState.FINISH; // FINISH:工序加工完成状态
		}
		if ("LOCK".equals(state)) {
			devState = DeviceState.LOCK; // LOCK:机床一键锁定，不能用于加工
		}
		if ("PLAN".equals(state)) {
			devState = DeviceState.PLAN; // PLAN:机床分配一道工序
		}
		if ("SHUTDOWN".equals(state)) {
			devState = DeviceState.SHUTDOWN; // SHUTDOWN:电源关闭状态
		}
		if ("STANDBY".equals(state)) {
			devState = DeviceState.STANDBY; // STANDBY:待机待命状态
		}
		if ("UNSCHEDULE".equals(state)) {
			devState = DeviceState.UNSCHEDULE; // UNSCHEDULE:机床未调度使用，上下电由人工完成
		}
		if ("WAITUL".equals(state)) {
			devState = DeviceState.WAITUL; // WAITUL:机床加工完成，等待上下料小车搬运
		}
		if ("WORKING".equals(state)) {
			devState = DeviceState.WORKING; // WORKING:机床工作状态(加工中)
		}
		if ("FIXED".equals(state)) {
			devState = DeviceState.FIXED; // FIXED:机床失效状态
		}
		
		return devState;
	}

	/**
	 * 根据生产批次号提取加工指令号
	 * @param workpieceID 生产批次号
	 * @return 加工指令号
	 */
	public static int getSpecIDByWorkpieceID(String workpieceID) {
		// Stays 0 when the ID is null, no codes are loaded or no code is a prefix of the ID;
		// updateWorkpieceData treats 0 as a workpiece without a spec.
		int specID = 0;
		Mescode mescode = Mescode.getInstance();
		Map<String, LinkedHashMap<MescodeItems, Object>> mescodeMap = mescode.getDataMap();

		if (workpieceID != null && mescodeMap.size() > 0) {
			// The first loaded code, in the map's iteration order, that is a prefix of the
			// workpiece ID wins; e.g. with code "A12" mapped to spec 7, workpiece "A12-0005"
			// yields 7. If codes overlap, such as "A1" and "A12", that order decides which one
			// applies.
			for (String mcode : mescodeMap.keySet()) {
				if (workpieceID.startsWith(mcode)) {
					specID = (Integer) mescode.getData(mcode).get(MescodeItems.SPECID);
					break;
				}
			}
		}

		return specID;
	}

	/**
	 * 根据生产批次号提取MES Code
	 * @param workpieceID 生产批次号
	 * @return MES Code
	 */
	public static String getMescodeByWorkpieceID(String workpieceID) {
		// Same prefix search as getSpecIDByWorkpieceID, but returns the matched code itself, or an
		// empty string when the ID is null or nothing matches.
		String strCode = "";
		Mescode mescode = Mescode.getInstance();
		Map<String, LinkedHashMap<MescodeItems, Object>> mescodeMap = mescode.getDataMap();

		if (workpieceID != null && mescodeMap.size() > 0) {
			for (String mcode : mescodeMap.keySet()) {
				if (workpieceID.startsWith(mcode)) {
					strCode = mcode;
					break;
				}
			}
		}

		return strCode;
	}

	/**
	 * 更新原始材料信息
	 * @param workpieceID 生产批次号
	 */
	public static void updateWorkpieceData(String workpieceID, String lineName, String rackID, String slotNo) {
		// Entries in the shared WorkpieceData table are keyed by the workpiece ID. An empty
		// lineName, rackID or slotNo skips that field, so any value written earlier for it is left
		// as it was.
		WorkpieceData wpData = WorkpieceData.getInstance();
		MachiningSpec mSpec = MachiningSpec.getInstance();
		LinkedHashMap<SpecItems, Object> spec = new LinkedHashMap<SpecItems, Object>();
		int specid = 0;
		int procqty = 0;

		wpData.setData(workpieceID, WorkpieceItems.ID, workpieceID);

		if(!"".equals(lineName)){
			wpData.setData(workpieceID, WorkpieceItems.LINENAME, lineName);
		}
		
		if(!"".equals(rackID)){
			wpData.setData(workpieceID, WorkpieceItems.CONVEYORID, rackID);
		}
		
		if(!"".equals(slotNo)){
			wpData.setData(workpieceID, WorkpieceItems.CONVEYORSLOTNO, slotNo);
		}

		// SPECID is written on every call, as 0 when no MES code prefix matches.
		specid = getSpecIDByWorkpieceID(workpieceID);
		wpData.setData(workpieceID, WorkpieceItems.SPECID, specid);
		// With a spec ID but no spec in the table, or a spec whose PROCESSQTY is not positive,
		// PROCQTY is not written; with no spec ID it is written as 0.
		if(specid > 0){
			spec = mSpec.getData(String.valueOf(specid));
			if( spec != null && (Integer) spec.get(SpecItems.PROCESSQTY) > 0){
				procqty = (Integer) spec.get(SpecItems.PROCESSQTY);
				wpData.setData(workpieceID, WorkpieceItems.PROCQTY, procqty);
			}
		}else{
			wpData.setData(workpieceID, WorkpieceItems.PROCQTY, procqty);
		}

		
		// One status per process step is set to STANDBY, up to six; e.g. procqty 3 sets
		// PROC1STATUS to PROC3STATUS, and any count above 6 still stops at PROC6STATUS.
		if( procqty > 0 ){
			if(procqty >= 1)	wpData.setData(workpieceID, WorkpieceItems.PROC1STATUS, DeviceState.STANDBY);
			if(procqty >= 2)	wpData.setData(workpieceID, WorkpieceItems.PROC2STATUS, DeviceState.STANDBY);
			if(procqty >= 3)	wpData.setData(workpieceID, WorkpieceItems.PROC3STATUS, DeviceState.STANDBY);
			if(procqty >= 4)	wpData.setData(workpieceID, WorkpieceItems.PROC4STATUS, DeviceState.STANDBY);
			if(procqty >= 5)	wpData.setData(workpieceID, WorkpieceItems.PROC5STATUS, DeviceState.STANDBY);
			if(procqty >= 6)	wpData.setData(workpieceID, WorkpieceItems.PROC6STATUS, DeviceState.STANDBY);
		}
		
	}

	/**
	 * 获取加工指令信息
	 */
	public static void getMachiningSpec() {
		MachiningSpec mSpec = MachiningSpec.getInstance();
		DAO dao = new DAOImpl("com.valvalor.dto.CNCMachiningSpec");

		try {
			// A SQLException ends the load and goes to the error log. Rows set before it stay.
			ArrayList<Object> vos = dao.findAll();
			if (vos != null) {
				int procSeq = 0;
				for(int i = 0; i < vos.size(); i++){
					CNCMachiningSpec vo = ((CNCMachiningSpec) vos.get(i));
					// Steps are read in order, each nested inside the previous one, so a row stops
					// at the first step whose name is null or empty or whose surface is not
					// positive; a row failing step 1 adds nothing at all. PROCESSQTY is rewritten
					// at each level and ends as the count of consecutive valid steps; e.g. steps 1
					// and 2 valid and step 3 blank gives PROCESSQTY 2, and steps 4 to 6 are
					// ignored even if filled.
					if(vo.getProc1_name() != null && !"".equals(vo.getProc1_name()) && vo.getProc1_surface() > 0){
						procSeq = 1;
						// Each step gets its own map with that step's columns copied and PROCNO
						// set to its position, stored in the spec under the matching PROC1 to
						// PROC6 item.
						LinkedHashMap<SpecItems, Object> proc1 = new LinkedHashMap<SpecItems, Object>();
						proc1.put(SpecItems.PROCESSNAME, vo.getProc1_name());
						proc1.put(SpecItems.PROGRAM, vo.getProc1_program());
						proc1.put(SpecItems.NCMODEL, vo.getProc1_ncmodel());
						proc1.put(SpecItems.SIMTIME, vo.getProc1_simtime());
						proc1.put(SpecItems.SURFACE, vo.getProc1_surface());
						proc1.put(SpecItems.PROCNO, procSeq);

						// Spec entries are keyed by the row ID as a string, which is how
						// updateWorkpieceData looks them up from the integer spec ID.
						mSpec.setData(String.valueOf(vo.getId()), SpecItems.ID, vo.getId());
						mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROCESSQTY, procSeq);
						mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROC1, proc1);

						if(vo.getProc2_name() != null && !"".equals(vo.getProc2_name()) && vo.getProc2_surface() > 0){
							procSeq = 2;
							LinkedHashMap<SpecItems, Object> proc2 = new LinkedHashMap<SpecItems, Object>();
							proc2.put(SpecItems.PROCESSNAME, vo.getProc2_name());
							proc2.put(SpecItems.PROGRAM, vo.getProc2_program());
							proc2.put(SpecItems.NCMODEL, vo.getProc2_ncmodel());
							proc2.put(SpecItems.SIMTIME, vo.getProc2_simtime());
							proc2.put(SpecItems.SURFACE, vo.getProc2_surface());
							proc2.put(SpecItems.PROCNO, procSeq);

							mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROCESSQTY, procSeq);
							mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROC2, proc2);

							if(vo.getProc3_name() != null && !"".equals(vo.getProc3_name()) && vo.getProc3_surface() > 0){
								procSeq = 3;
								LinkedHashMap<SpecItems, Object> proc3 = new LinkedHashMap<SpecItems, Object>();
								proc3.put(SpecItems.PROCESSNAME, vo.getProc3_name());
								proc3.put(SpecItems.PROGRAM, vo.getProc3_program());
								proc3.put(SpecItems.NCMODEL, vo.getProc3_ncmodel());
								proc3.put(SpecItems.SIMTIME, vo.getProc3_simtime());
								proc3.put(SpecItems.SURFACE, vo.getProc3_surface());
								proc3.put(SpecItems.PROCNO, procSeq);

								mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROCESSQTY, procSeq);
								mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROC3, proc3);

								if(vo.getProc4_name() != null && !"".equals(vo.getProc4_name()) && vo.getProc4_surface() > 0){
									procSeq = 4;
									LinkedHashMap<SpecItems, Object> proc4 = new LinkedHashMap<SpecItems, Object>();
									proc4.put(SpecItems.PROCESSNAME, vo.getProc4_name());
									proc4.put(SpecItems.PROGRAM, vo.getProc4_program());
									proc4.put(SpecItems.NCMODEL, vo.getProc4_ncmodel());
									proc4.put(SpecItems.SIMTIME, vo.getProc4_simtime());
									proc4.put(SpecItems.SURFACE, vo.getProc4_surface());
									proc4.put(SpecItems.PROCNO, procSeq);

									mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROCESSQTY, procSeq);
									mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROC4, proc4);

									if(vo.getProc5_name() != null && !"".equals(vo.getProc5_name()) && vo.getProc5_surface() > 0){
										procSeq = 5;
										LinkedHashMap<SpecItems, Object> proc5 = new LinkedHashMap<SpecItems, Object>();
										proc5.put(SpecItems.PROCESSNAME, vo.getProc5_name());
										proc5.put(SpecItems.PROGRAM, vo.getProc5_program());
										proc5.put(SpecItems.NCMODEL, vo.getProc5_ncmodel());
										proc5.put(SpecItems.SIMTIME, vo.getProc5_simtime());
										proc5.put(SpecItems.SURFACE, vo.getProc5_surface());
										proc5.put(SpecItems.PROCNO, procSeq);

										mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROCESSQTY, procSeq);
										mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROC5, proc5);

										if(vo.getProc6_name() != null && !"".equals(vo.getProc6_name()) && vo.getProc6_surface() > 0){
											procSeq = 6;
											LinkedHashMap<SpecItems, Object> proc6 = new LinkedHashMap<SpecItems, Object>();
											proc6.put(SpecItems.PROCESSNAME, vo.getProc6_name());
											proc6.put(SpecItems.PROGRAM, vo.getProc6_program());
											proc6.put(SpecItems.NCMODEL, vo.getProc6_ncmodel());
											proc6.put(SpecItems.SIMTIME, vo.getProc6_simtime());
											proc6.put(SpecItems.SURFACE, vo.getProc6_surface());
											proc6.put(SpecItems.PROCNO, procSeq);

											mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROCESSQTY, procSeq);
											mSpec.setData(String.valueOf(vo.getId()), SpecItems.PROC6, proc6);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (SQLException e) {
			LogUtils.errorLog("Loading CNCMachiningSpec: " + e);
		}

	}

	/**
	 * 获取Mes Code信息
	 */
	public static void getMescode() {
		Mescode mescode = Mescode.getInstance();
		// Keyed by the code itself, so a repeated code keeps the last row's spec ID. Load errors
		// go to the error log as in getMachiningSpec.
		DAO dao = new DAOImpl("com.valvalor.dto.CNCMescode");

		try {
			// Each row stores the code and its spec ID; getSpecIDByWorkpieceID and
			// getMescodeByWorkpieceID later match workpiece IDs against these codes as prefixes.
			ArrayList<Object> vos = dao.findAll();
			if (vos != null) {
				for(int i = 0; i < vos.size(); i++){
					CNCMescode vo = ((CNCMescode) vos.get(i));
					mescode.setData(vo.getMescode(), MescodeItems.MESCODE, vo.getMescode());
					mescode.setData(vo.getMescode(), MescodeItems.SPECID, vo.getSpecid());
				}
			}
		} catch (SQLException e) {
			LogUtils.errorLog("Loading CNCMescode: " + e);
		}

	}

	/**
	 * 获取设备(机床、机器人、检测)驱动信息
	 */
	public static void getDeviceDriver() {
		CncDriver cncDriver = CncDriver.getInstance();
		RobotDriver robotDriver = RobotDriver.getInstance();
		ScannerDriver scannerDriver = ScannerDriver.getInstance();
		// Models, robots and scanners are loaded in three separate try blocks, so a SQL error in
		// one table is logged and the next table is still read.
		DAO dao = new DAOImpl("com.valvalor.dto.CNCModels");

		try {
			ArrayList<Object> vos = dao.findAll();
			if (vos != null) {
				for(int i = 0; i < vos.size(); i++){
					CNCModels vo = ((CNCModels) vos.get(i));
					// Driver entries are keyed by model name; only CNC models also carry the
					// PROCESS column, while robots and scanners store just model, driver and
					// command end character.
					cncDriver.setData(vo.getCnc_model(), DriverItems.MODEL, vo.getCnc_model());
					cncDriver.setData(vo.getCnc_model(), DriverItems.DRIVER, vo.getDriver());
					cncDriver.setData(vo.getCnc_model(), DriverItems.PROCESS, vo.getMachiningprocess());
					cncDriver.setData(vo.getCnc_model(), DriverItems.CMDENDCHR, vo.getCmdEndChr());
				}
			}
		} catch (SQLException e) {
			LogUtils.errorLog("Loading CNCModels: " + e);
		}
		
		dao = new DAOImpl("com.valvalor.dto.CNCRobots");
		
		try {
			ArrayList<Object> vos = dao.findAll();
			if (vos != null) {
				for(int i = 0; i < vos.size(); i++){
					CNCRobots vo = ((CNCRobots) vos.get(i));
					robotDriver.setData(vo.getRobot_model(), DriverItems.MODEL, vo.getRobot_model());
					robotDriver.setData(vo.getRobot_model(), DriverItems.DRIVER, vo.getDriver());
					robotDriver.setData(vo.getRobot_model(), DriverItems.CMDENDCHR, vo.getCmdEndChr());
				}
			}
		} catch (SQLException e) {
			LogUtils.errorLog("Loading CNCRobots: " + e);
		}
		
		dao = new DAOImpl("com.valvalor.dto.CNCScanners");
		
		try {
			ArrayList<Object> vos = dao.findAll();
			if (vos != null) {
				for(int i = 0; i < vos.size(); i++){
					CNCScanners vo = ((CNCScanners) vos.get(i));
					scannerDriver.setData(vo.getScanner_model(), DriverItems.MODEL, vo.getScanner_model());
					scannerDriver.setData(vo.getScanner_model(), DriverItems.DRIVER, vo.getDriver());
					scannerDriver.setData(vo.getScanner_model(), DriverItems.CMDENDCHR, vo.getCmdEndChr());
				}
			}
		} catch (SQLException e) {
			LogUtils.errorLog("Loading CNCScanners: " + e);
		}
	}
	
	/**
	 * 获取设备信息
	 */
	public static void getDeviceInfo(){
		// Racks are loaded before the scheduler configuration; Run calls this before validating
		// racks, so the rack tables are filled by then.
		getRacksInfo();
		getSchedulerConfig();
	}
	
	/**
	 * 获取托盘信息
	 */
	public static void getRacksInfo()
	{
		RackMaterial rackMaterial = RackMaterial.getInstance();
		RackProduct rackProduct = RackProduct.getInstance();
		DAO dao = new DAOImpl("com.valvalor.dto.CNCRacksInfo");

		try {
			ArrayList<Object> vos = dao.findAll();
			if (vos != null) {
				for(int i = 0; i < vos.size(); i++){
					CNCRacksInfo vo = ((CNCRacksInfo) vos.get(i));
					// Keys join line name and rack ID, e.g. line "L1" with rack 3 gives "L1_3", so
					// the same rack ID can appear on several lines without clashing.
					String mainKey = vo.getLinename()+"_"+vo.getId();
					// Rack type 0 is a material rack; any other value, not only 1, is stored as a
					// product rack. Product racks also get their IP and port and start in SHUTDOWN
					// state.
					if(vo.getRacktype() == 0){
						rackMaterial.setData(mainKey, RackItems.ID, vo.getId());
						rackMaterial.setData(mainKey, RackItems.CAPACITY, vo.getCapacity());
						rackMaterial.setData(mainKey, RackItems.LINENAME, vo.getLinename());
					}else{
						rackProduct.setData(mainKey, RackItems.ID, vo.getId());
						rackProduct.setData(mainKey, RackItems.CAPACITY, vo.getCapacity());
						rackProduct.setData(mainKey, RackItems.LINENAME, vo.getLinename());
						rackProduct.setData(mainKey, RackItems.IP, vo.getIp());
						rackProduct.setData(mainKey, RackItems.PORT, vo.getPort());					
						rackProduct.setData(mainKey, RackItems.STATE,  DeviceState.SHUTDOWN);						
					}
				}
			}
		} catch (SQLException e) {
			LogUtils.errorLog("Loading CNCRacksInfo: " + e);
		}
		
	}

	/**
	 * 获取调度配置信息
	 */
	public static void getSchedulerConfig()
	{
		SchedulerCfg sConfig = SchedulerCfg.getInstance();
		DAO dao = new DAOImpl("com.valvalor.dto.CNCScheduler");
		
		try {
			ArrayList<Object> vos = dao.findAll();
			if (vos != null) {
				for(int i = 0; i < vos.size(); i++){
					CNCScheduler vo = ((CNCScheduler) vos.get(i));
					// Entries are keyed by scheduler IP, so rows sharing an IP write to the same
					// entry with the later row's values last; every entry starts in SHUTDOWN
					// state.
					sConfig.setData(vo.getIp(), SchedulerItems.IP, vo.getIp());
					sConfig.setData(vo.getIp(), SchedulerItems.PORTMACHINE, vo.getPortmachine());
					sConfig.setData(vo.getIp(), SchedulerItems.PORTMATERIAL, vo.getPortmaterial());
					sConfig.setData(vo.getIp(), SchedulerItems.PORTROBOT, vo.getPortrobot());
					sConfig.setData(vo.getIp(), SchedulerItems.PORTTASK, vo.getPorttask());
					sConfig.setData(vo.getIp(), SchedulerItems.PORTRACK, vo.getPortrack());
					sConfig.setData(vo.getIp(), SchedulerItems.PORTTASKUPDATE, vo.getPortTaskUpdate());					
					sConfig.setData(vo.getIp(), SchedulerItems.STATE,  DeviceState.SHUTDOWN);
				}
			}
		} catch (SQLException e) {
			LogUtils.errorLog("Loading CNCScheduler: " + e);
		}
		
	}


}
