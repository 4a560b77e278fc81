/*
 * Item keys of the Mescode store: a MES code and its spec ID.
 */
package com.valvalor.base;

public enum MescodeItems {
	MESCODE, SPECID
}
