package com.privemex.td.resources;

/**
 * One action in a recording.
 */
public enum GameRecorderReplaySystem$Action {

	/**
	 * The recording parser maps the codes a, u, s and n to the first four constants.
	 */
	ADDTOWER,
	UPGRADETOWER,
	SELLTOWER,
	NEXTWAVE,
	VOID
}
