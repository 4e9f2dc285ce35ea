/*
 * Holds one snapshot of the Audyssey sound settings as seven ParamStatus slots, next to the
 * command name, parameter-name keys and integer codes used with those settings. The constructor
 * copies each non-null argument into its slot and leaves the slot null otherwise, so callers must
 * null-check every getter result. The setters replace a slot as given with no null check, so a
 * slot can also be emptied after construction.
 */
package com.zendanor.remoteapp.service.status;

public class AudysseyStatus {

	/**
	 * The _SB key's text ("surroundlevelcompensation") does not echo its constant name, so search
	 * by the constant, not the string, when tracing where the surround-boost value is read.
	 */
	public static final String CMDNAME = "GetAudyssey";
	public static final String PARAMNAME_DYNAMIC_EQ = "dynamiceq";
	public static final String PARAMNAME_DYNAMIC_EQ_SB = "surroundlevelcompensation";
	public static final String PARAMNAME_DYNAMIC_VOLUME = "dynamicvol";
	public static final String PARAMNAME_MULT_EQ = "multeq";
	public static final String PARAMNAME_REFERENCE_LEVEL_OFFSET = "reflevoffset";
	public static final String PARAMNAME_AUDYSSEY_LFC = "audysseylfc";
	public static final String PARAMNAME_CONTAINMENT_AMOUNT = "containamount";


	// CONTROL DEFINITION
	public static final int CONTROL_AUDYSSEY_DYNAMIC_EQ		= 0;
	public static final int CONTROL_AUDYSSEY_DYNAMIC_VOLUME	= 1;
	public static final int CONTROL_AUDYSSEY_MULT_EQ		= 2;
	public static final int CONTROL_RESERVED				= 3;
	public static final int DISABLE						= -1;

	// RESULT VALUES DEFINITION
	public static final int AUDYSSEY_RESULT_OK				 = 0;
	public static final int AUDYSSEY_RESULT_NG				 = 1;
	public static final int AUDYSSEY_RESULT_ERROR			 = -1;

	// DYNAMIC EQ VALUES DEFINITION
	public static final int AUDYSSEY_DYNAMIC_EQ_OFF = 0;
	public static final int AUDYSSEY_DYNAMIC_EQ_ON = 1;

	// DYNAMIC VOLUME VALUES DEFINITION
	public static final int AUDYSSEY_DYNAMIC_VOLUME_OFF = 0;
	public static final int AUDYSSEY_DYNAMIC_VOLUME_LIGHT = 1;
	public static final int AUDYSSEY_DYNAMIC_VOLUME_MEDIUM = 2;
	public static final int AUDYSSEY_DYNAMIC_VOLUME_HEAVY = 3;
	// MULTIPLE EQ VALUES DEFINITION
	public static final int AUDYSSEY_MULT_EQ_OFF = 0;
	public static final int AUDYSSEY_MULT_EQ_FLAT = 1;
	public static final int AUDYSSEY_MULT_EQ_L_SLASH_R_BYPASS = 2;
	public static final int AUDYSSEY_MULT_EQ_REFERENCE = 3;

	/**
	 * Same 0/1 off/on pattern as the dynamic EQ codes.
	 */
	public static final int AUDYSSEY_AUDYSSEY_LFC_OFF = 0;
	public static final int AUDYSSEY_AUDYSSEY_LFC_ON = 1;


	/**
	 * Each slot starts null and stays null unless a non-null value reaches the constructor or a
	 * setter stores one.
	 */
	private ParamStatus mAudysseyDynamicEq;
	private ParamStatus mAudysseyDynamicVolume;
	private ParamStatus mAudysseyMultEq;
	private ParamStatus mAudysseyReferenceLevelOffset;
	private ParamStatus mAudysseyAudysseyLFC;
	private ParamStatus mAudysseyContainmentAmount;
	private ParamStatus mAudysseyDynamicEQSurroundBoost;


	/**
	 * All seven parameters share one type, so swapping two arguments compiles silently; the
	 * surround-boost value is the last argument. Skipping null here leaves the field at its
	 * default of null, so passing null has the same effect as assigning it.
	 */
	public AudysseyStatus(ParamStatus audysseyDynamicEq,ParamStatus audysseyDynamicVolume,ParamStatus audysseyMultEq,ParamStatus audysseyReferenceLevelOffset,ParamStatus audysseyAudysseyLFC,ParamStatus audysseyContainmentAmount,ParamStatus audysseySurroundBooster){
		if(audysseyDynamicEq!=null){
			this.mAudysseyDynamicEq = audysseyDynamicEq;
		}

		if(audysseyDynamicVolume!=null){
			this.mAudysseyDynamicVolume=audysseyDynamicVolume;
		}

		if(audysseyMultEq!=null){
			this.mAudysseyMultEq=audysseyMultEq;
		}

		if(audysseyReferenceLevelOffset!=null){
			this.mAudysseyReferenceLevelOffset=audysseyReferenceLevelOffset;
		}

		if(audysseyAudysseyLFC!=null){
			this.mAudysseyAudysseyLFC=audysseyAudysseyLFC;
		}

		if(audysseyContainmentAmount!=null){
			this.mAudysseyContainmentAmount=audysseyContainmentAmount;
		}
		if(audysseySurroundBooster!= null){
			this.mAudysseyDynamicEQSurroundBoost=audysseySurroundBooster;
		}
	}

	public ParamStatus getAudysseyDynamicEq() {
		return mAudysseyDynamicEq;
	}

	/**
	 * Setters store null as given; since the field starts null, this matches what the constructor
	 * does with a null argument.
	 */
	public void setAudysseyDynamicEq(ParamStatus audysseyDynamicEq) {
		this.mAudysseyDynamicEq = audysseyDynamicEq;
	}

	public ParamStatus getAudysseyDynamicVolume() {
		return mAudysseyDynamicVolume;
	}

	public void setAudysseyDynamicVolume(ParamStatus audysseyDynamicVolume) {
		this.mAudysseyDynamicVolume = audysseyDynamicVolume;
	}

	/**
	 * The surround-boost accessors keep the m prefix in their names, unlike the other accessors,
	 * so callers must use these exact names.
	 */
	public ParamStatus getmAudysseyDynamicEQSurroundBoost() {
		return mAudysseyDynamicEQSurroundBoost;
	}

	public void setmAudysseyDynamicEQSurroundBoost(ParamStatus mAudysseyDynamicEQSurroundBoost) {
		this.mAudysseyDynamicEQSurroundBoost = mAudysseyDynamicEQSurroundBoost;
	}

	public ParamStatus getAudysseyMultEq() {
		return mAudysseyMultEq;
	}

	public void setAudysseyMultEq(ParamStatus audysseyMultEq) {
		this.mAudysseyMultEq = audysseyMultEq;
	}

	public ParamStatus getAudysseyReferenceLevelOffset() {
		return mAudysseyReferenceLevelOffset;
	}

	public void setAudysseyReferenceLevelOffset(ParamStatus audysseyReferenceLevelOffset) {
		this.mAudysseyReferenceLevelOffset = audysseyReferenceLevelOffset;
	}

	public ParamStatus getAudysseyAudysseyLFC() {
		return mAudysseyAudysseyLFC;
	}

	public void setAudysseyAudysseyLFC(ParamStatus audysseyAudysseyLFC) {
		this.mAudysseyAudysseyLFC = audysseyAudysseyLFC;
	}

	public ParamStatus getAudysseyContainmentAmount() {
		return mAudysseyContainmentAmount;
	}

	public void setAudysseyContainmentAmount(ParamStatus audysseyContainmentAmount) {
		this.mAudysseyContainmentAmount = audysseyContainmentAmount;
	}
}
