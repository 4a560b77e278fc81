/*
 * Six memory categories, with ALL listed beside the five specific ones.
 */
package com.valvalor.base;

public enum MemoryItems {
	CNC, ROBOT, TASK, CTRLCENTER, MATERIAL, ALL 
}
