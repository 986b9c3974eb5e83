/*
 * Left-button actions for RecorderView; NULL makes a click do nothing.
 */
package com.velvalia.hcicloudui.recorder;

enum RecorderStep{
	INIT_SYS,
	INIT_RECORDER,
	START_RECORD,
	START_RECOGNIZE,
	NULL
	;
}
