/*
 * Prepares a production line to run and reports readiness: Run clears the shared stop flag, loads
 * specs, MES codes and rack and scheduler settings, then checks material racks, product racks and
 * the rack server, returning "OK" or the first failure message. stopScheduler and
 * getSchedulerStopFlag share the static flag.
 */
package com.valvalor.thread;

import com.valvalor.ctrl.RackClient;
import com.valvalor.data.RackMaterial;
import com.valvalor.data.RackProduct;
import com.valvalor.utils.DataUtils;

public class ThreadController 
{
	private static boolean stopSchedulerThread = false;
	
	public static String Run(String lineName)
	{
		String readyChk = "OK";

		initStopFlag();

		// 获取加工规范和MES Code
		DataUtils.getMachiningSpec();
		DataUtils.getMescode();

		// 获取RackServer等模块的参数
		DataUtils.getDeviceInfo();

		// 检查物料托盘数
		readyChk = RackMaterial.getInstance().rackValidate(lineName);
		if("OK".equals(readyChk)){
			// 检查产品托盘数
			readyChk = RackProduct.getInstance().rackValidate(lineName);

			if(!"OK".equals(readyChk)){
				return readyChk;
			}		

			String[] pRackIDs = RackProduct.getInstance().getRackIDsByLineName(lineName);
			// 检查RackServer是否可用
			if( !RackClient.getInstance().rackServerIsReady(lineName, pRackIDs[0]) )	{
				return "Rack Manager is not ready";
			}
		}

		return readyChk;
	}
	
	public static void stopScheduler(){
		stopSchedulerThread = true;
	}
	
	public static boolean getSchedulerStopFlag(){
		return stopSchedulerThread;
	}
	
	public static void initStopFlag(){
		stopSchedulerThread = false;
	}

}
