package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Active speakers of the status info, one ParamStatus per cell of the channel grid (R.id.a1 to
 * R.id.e4, the cells InputSignalStatus uses). Control 2 is an active speaker, 1 a set-up but
 * silent one, 0 an empty cell.
 */
public class ActiveSpeakerStatus {
	/** The grid cells in the order the constructor takes them: row 1 a to e, then row 2, ... */
	private static final int[] CELL_IDS = {
			R.id.a1, R.id.b1, R.id.c1, R.id.d1, R.id.e1,
			R.id.a2, R.id.b2, R.id.c2, R.id.d2, R.id.e2,
			R.id.a3, R.id.b3, R.id.c3, R.id.d3, R.id.e3,
			R.id.a4, R.id.b4, R.id.c4, R.id.d4, R.id.e4 };

	private final Map<Integer, ParamStatus> mActiveSpeakers = new HashMap<Integer, ParamStatus>();

	/** Demo values: a 7.1 set-up playing 5.1. */
	static public final Map<Integer, ParamStatus> ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP =
			new ActiveSpeakerStatus(new ParamStatus[] {
					new ParamStatus(ParamStatus.CONTROL_DISABLE, ""), new ParamStatus(ParamStatus.CONTROL_ENABLE, "SW"), new ParamStatus(ParamStatus.CONTROL_DISABLE, ""),
					new ParamStatus(ParamStatus.CONTROL_DISABLE, ""), new ParamStatus(ParamStatus.CONTROL_DISABLE, ""),
					new ParamStatus(ParamStatus.CONTROL_DISABLE, ""), new ParamStatus(ParamStatus.CONTROL_ENABLE, "FL"), new ParamStatus(ParamStatus.CONTROL_ENABLE, "C"),
					new ParamStatus(ParamStatus.CONTROL_ENABLE, "FR"), new ParamStatus(ParamStatus.CONTROL_DISABLE, ""),
					new ParamStatus(ParamStatus.CONTROL_DISABLE, ""), new ParamStatus(ParamStatus.CONTROL_ENABLE, "SL"), new ParamStatus(ParamStatus.CONTROL_DISABLE, ""),
					new ParamStatus(ParamStatus.CONTROL_ENABLE, "SR"), new ParamStatus(ParamStatus.CONTROL_DISABLE, ""),
					new ParamStatus(ParamStatus.CONTROL_DISABLE, ""), new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "SBL"), new ParamStatus(ParamStatus.CONTROL_DISABLE, ""),
					new ParamStatus(ParamStatus.CONTROL_GRAYOUT, "SBR"), new ParamStatus(ParamStatus.CONTROL_DISABLE, "") }).mActiveSpeakers;

	/**
	 * cells holds up to twenty values in CELL_IDS order; missing ones stay unset.
	 */
	public ActiveSpeakerStatus(ParamStatus[] cells) {
		for (int i = 0; i < cells.length && i < CELL_IDS.length; i++) {
			mActiveSpeakers.put(CELL_IDS[i], cells[i]);
		}
	}

	/**
	 * Returns the value of the grid cell with the given view id, or an empty cell (control 0)
	 * for an id that is not a cell or has no value.
	 */
	public ParamStatus geActiveSpeakerStatusCommon(int id) {
		ParamStatus status = mActiveSpeakers.get(id);
		return (status != null) ? status : new ParamStatus(ParamStatus.CONTROL_DISABLE, "");
	}
}
