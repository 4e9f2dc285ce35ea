/*
 * Keeps a copy of each zone's volume state for the volume-sync dialog and moves every linked zone
 * when the master zone's volume changes. The caller fills in statuses with
 * setVolSyncVolumeStatuses and baseline volumes with setVolSyncInitVolumes, then calls
 * updateMasterZone to pick the loudest variable zone. It then calls changeVolSyncVolumeStatuses
 * with each new master volume. Each slave volume is interpolated from its baseline, measured
 * against the master's baseline, then written back into the stored statuses. The range limits come
 * from VolumeControl's tables, chosen by renderer model type (3 or 6 select the AVR tables).
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.SparseArray;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * <pre>
 * 音量連動ダイアログでマスターゾーンの変更判定、
 * マスターゾーンが変更した場合、その他のゾーンの音量変更等を行う
 * </pre>
 *
 */

public class VolumeSyncManager {

	/**
	 * スピーカーA
	 */
	public static final int SPEAKER_A_ZONE_NUM = 1;
	/**
	 * スピーカーB
	 */
	public static final int SPEAKER_B_ZONE_NUM = 2;
	// 絶対値表示に変換する際の加算値
	private static final int ABSOLUTE_ADD_VALUE = 81;
	
	private static final float VOLUME_RANGE_AVR_MAIN[] = VolumeControl.VOLUME_RANGE_AVR_MAIN;
	private static final float VOLUME_RANGE_AVR_ZONE[] = VolumeControl.VOLUME_RANGE_AVR_ZONE;
	private static final float VOLUME_RANGE_SYSTEM[] = VolumeControl.VOLUME_RANGE_SYSTEM;
	// 音量連動のパターン
	private boolean isHEOSLike = true ;
	// 音量のガタを吸収する値
	private float mVolumeOffset = 0.0f;
	// コンテキスト
	private Context mContext;
	
	// 音量連動ダイアログの表示されたとき時点での各ゾーンのVolumeStatus
	SparseArray<VolumeStatus> mVolSyncVolumeStatuses;

	// 音量連動ダイアログの表示内容が変わった時の音量を保持
	SparseArray<Float> mVolSyncInitVolumes;

	// マスターゾーン
	private int mMasterZone = 1;

	// どれか一つでも上限値まで行っているか
	private boolean mIsReachMaxVolumeAnyZone = false;
	
	/**
	 * Upper limit for non-AVR models, measured as an offset from the system range minimum;
	 * getMaximumVolume and getMaxVolume add it to VOLUME_RANGE_SYSTEM[0].
	 */
	private int mSysHiFiVolumeLimitValue = (int) VOLUME_RANGE_SYSTEM[1];

	private RendererInfo mRendererInfo;
	
	/**
	 * コンストラクタ
	 *
	 * @param context
	 *            コンテキスト
	 * @param rendererInfo
	 *            レンダラー情報
	 */
	public VolumeSyncManager(Context context, RendererInfo rendererInfo) {

		mContext = context;

		mVolSyncVolumeStatuses = new SparseArray<VolumeStatus>();
		mVolSyncInitVolumes = new SparseArray<Float>();
		mRendererInfo = rendererInfo;
		// APIバージョン200以上は音量のガタを吸収する
		if (rendererInfo.getApiVersion() >= 200) {
			// Raises the AVR minimum by one unit, so a zone one unit above the table minimum
			// already counts as at its minimum and is shown as a hyphen.
			mVolumeOffset = 1.0f;
		}
	}

	/**
	 * 各ゾーンの {@link VolumeStatus} を取得する
	 */
	public SparseArray<VolumeStatus> getVolSyncVolumeStatuses() {
		return mVolSyncVolumeStatuses;
	}

	/**
	 * ゾーンの {@link VolumeStatus} を設定する
	 */
	public void setVolSyncVolumeStatuses(int zone, VolumeStatus volumeStatus) {
		if (mVolSyncVolumeStatuses != null) {
			// Stores a separate VolumeStatus built from the argument, so the later setVolume calls
			// in changeVolSyncVolumeStatuses act on this manager's instance.
			VolumeStatus newVolStatus = new VolumeStatus(volumeStatus);
			mVolSyncVolumeStatuses.put(zone, newVolStatus);

		}
	}
	
	public void setSysHiFiVolumeLimitValue(int value) {
		mSysHiFiVolumeLimitValue = value;
	}

	/**
	 * ゾーンの {@link VolumeStatus} を取得する
	 */
	public VolumeStatus getVolSyncVolumeStatus(int zoneno) {
		if (mVolSyncVolumeStatuses != null) {
			// Returns null for a zone that was never stored.
			return mVolSyncVolumeStatuses.get(zoneno, null);
		}
		return null;
	}

	/**
	 * 音量連動表示値を取得する
	 */
	public String getVolSyncVolumeDispValue(int zone) {
		if (mVolSyncVolumeStatuses != null) {
			VolumeStatus volStatus = mVolSyncVolumeStatuses.get(zone, null);
			if (volStatus != null) {
				if (volStatus.getState() == VolumeStatus.STATE_FIXED) { // 固定
					return mContext.getResources().getString(
							R.string.wd_audio_out_fixed);
				} else {
					// Zone 1 supplies the dB or absolute display type for every zone; if zone 1 is
					// not stored, the result is the empty string.
					VolumeStatus volMainStatus = mVolSyncVolumeStatuses.get(1,
							null);
					if (volMainStatus != null) {
						// 表示種別はメインゾーンに合わせる
						return getDispValueInVolSync(
								volMainStatus.getDisplay(), volStatus.getVolume());
					}
				}
			}
		}
		return "";
	}

	/**
	 * 遷移直後の各ゾーン音量レベルを設定する
	 */
	public void setVolSyncInitVolumes(int zone, float volume) {
		if (mVolSyncInitVolumes != null) {
			mVolSyncInitVolumes.put(zone, volume);
		}
	}

	/**
	 * 遷移直後のゾーン音量レベルを取得する
	 */
	public SparseArray<Float> getVolSyncInitVolumes() {
		return mVolSyncInitVolumes;
	}

	/**
	 * マスターゾーンを取得する
	 */
	public int getMasterZone() {
		return mMasterZone;
	}

	/**
	 * マスターゾーンを変更する
	 */
	public void updateMasterZone() {
		// Starts from the current master and its volume, or VOLUME_HYPHEN if it is not stored.
		// Only a strictly higher volume replaces it, so on a tie the current master keeps the
		// role. SparseArray iterates keys in ascending order, so among the other zones the
		// lowest-numbered one wins a tie. The baseline volume is read whatever the current
		// master's state is.
		int masZone = mMasterZone;
		// 仮のマスターとして保持する
		float masVolume = VolumeStatus.VOLUME_HYPHEN;

		VolumeStatus volumeStatus = mVolSyncVolumeStatuses.get(masZone);
		if (volumeStatus != null) {
			masVolume = volumeStatus.getVolume(); // マスターゾーンの音量を取得する
		}

		for (int zone = 0; zone < mVolSyncVolumeStatuses.size(); zone++) {
			int key = mVolSyncVolumeStatuses.keyAt(zone);
			volumeStatus = mVolSyncVolumeStatuses.get(key);
			if (volumeStatus != null) {
				if (volumeStatus.getState() == VolumeStatus.STATE_VARIABLE) { // 通常
					if (volumeStatus.getVolume() > masVolume) {
						masZone = key;
						masVolume = volumeStatus.getVolume();
					}
				} else {
					volumeStatus.getState();
				}
			}
		}

		mMasterZone = masZone;
	}

	/**
	 * どれか一つでも上限値まで行っている場合
	 */
	public boolean isReachMaxVolumeAnyZone() {
		return mIsReachMaxVolumeAnyZone;
	}

	/**
	 * ゾーン間音量を一括で更新する。
	 */
	public void changeVolSyncVolumeStatuses(float masterVol) {
		// 変更後の音量保持
		SparseArray<Float> volumes = new SparseArray<Float>();

		// First pass: works out each variable zone's new volume from the baseline volumes only.
		// Fixed zones get no entry and stay unchanged.
		for (int zone = 0; zone < mVolSyncVolumeStatuses.size(); zone++) {
			int key = mVolSyncVolumeStatuses.keyAt(zone);
			VolumeStatus volumeStatus = mVolSyncVolumeStatuses.get(key);
			if (volumeStatus != null) {
				// 連動する場合のみ
				if (volumeStatus.getState() == VolumeStatus.STATE_VARIABLE) {
					float volume = getZoneVolumeInVolSync(masterVol, key);
					volumes.put(key, volume); // 一括で一度に代入する
				}
			}
		}

		// Second pass: writes the volumes and recomputes the max flag from scratch, so it is true
		// only if a zone updated in this call reached its getMaxVolume ceiling.
		boolean isMax = false;
		for (int i = 0; i < volumes.size(); i++) {
			int zone = volumes.keyAt(i);
			float volume = volumes.get(zone);
			if (mVolSyncVolumeStatuses.get(zone) != null) {
				mVolSyncVolumeStatuses.get(zone).setVolume(volume);
				if (volume >= getMaxVolume(zone)) {
					isMax = true;
				}
			}
		}

		mIsReachMaxVolumeAnyZone = isMax;
	}

	/**
	 * マスターゾーン音量変更後のゾーン音量を計算する。
	 */
	private float getZoneVolumeInVolSync(float masterVolume, int zone) {
		// ステップサイズの刻み
		float stepVolume = mRendererInfo.getVolumeStep();

		// Works from the baseline volumes, not the current ones, so each call maps an absolute
		// master position and does not add up steps. A missing baseline falls back to the zone
		// minimum, and a VOLUME_HYPHEN baseline is replaced by it.
		if (mVolSyncInitVolumes != null) {
			// The local variable hides the field but holds the same value.
			int mMasterZone = getMasterZone();
			// マスターのパラメータを取得する
			float masterMinVolume = getMinimumVolume(mMasterZone); // マスターの最小値を取得する
			float masterMaxVolume = getMaximumVolume(mMasterZone); // マスターの最大値を取得する
			float
			// 遷移直後のゾーン音量を取得する
			masterOldVolume = mVolSyncInitVolumes.get(mMasterZone,
					masterMinVolume);
			// 音量値が未取得(-999)の場合は最小値を使う
			masterOldVolume = (masterOldVolume != VolumeStatus.VOLUME_HYPHEN) ? masterOldVolume
					: masterMinVolume;

			// スレーブのパラメータを取得する
			float slaveMinVolume = getMinimumVolume(zone); // スレーブの最小値を取得する
			float slaveMaxVolume = getMaximumVolume(zone); // スレーブの最大値を取得する
			float
			// 遷移直後のゾーン音量を取得する
			slaveOldVolume = mVolSyncInitVolumes.get(zone,
					slaveMinVolume);
			// 音量値が未取得(-999)の場合は最小値を使う
			slaveOldVolume = (slaveOldVolume != VolumeStatus.VOLUME_HYPHEN) ? slaveOldVolume
					: slaveMinVolume;

			// When the master goes down, the slave keeps its share of distance above its minimum.
			// For example, a master 40 above its minimum drops by 10, and a slave 20 above its
			// minimum drops by 20/40*10 = 5.
			if (isHEOSLike) {
				// 音量を下げたとき
				if (masterVolume < masterOldVolume) {
					float v = slaveMinVolume;

					// マスターが最小値より上にあった場合、またはマスターが-999の場合は比例計算する
					if (masterVolume == VolumeStatus.VOLUME_HYPHEN || masterOldVolume > masterMinVolume) {
						v = slaveOldVolume
								+ ((slaveOldVolume - slaveMinVolume) // スレーブの最小値からの差分
								/ (masterOldVolume - masterMinVolume) // マスターの最小値からの差分
								* (masterVolume - masterOldVolume)); // 音量差分
						// ステップ単位に丸める
						v = (float) Math.round(v / stepVolume) * stepVolume;
					}

					// 最小値以下は-999とする
					if (v <= slaveMinVolume) {
						return VolumeStatus.VOLUME_HYPHEN;
					}
					return v;
				} else if (masterVolume == masterOldVolume) {
					// 不変のとき
					return slaveOldVolume;
				} else {
					// 音量を上げたときの処理
					if (masterOldVolume < masterMaxVolume) {
						// When the master goes up, the slave closes the same share of its distance
						// to its maximum. For example, a master 10 below its maximum rises by 5,
						// and a slave 20 below its maximum rises by 10.
						float v = slaveOldVolume
								+ ((slaveMaxVolume - slaveOldVolume) // スレーブの差分
								/ (masterMaxVolume - masterOldVolume) // マスターの差分
								* (masterVolume - masterOldVolume)); // 音量差分
						// ステップ単位に丸める
						v = (float) Math.round(v / stepVolume) * stepVolume;
						return v;
					} else {
						// マスターが最大値に達している場合はスレーブも最大値とする
						return slaveMaxVolume;
					}
				}
			} else {
				// 音量を下げたとき
				if (masterVolume < masterOldVolume) {
					// Same rule for going down as the branch above. In this mode, raising the
					// master above its baseline does not move the slave up; it returns
					// VOLUME_HYPHEN instead.
					float v = slaveMinVolume;

					// マスターが最小値より上にあった場合、またはマスターが-999の場合は比例計算する
					if (masterVolume == VolumeStatus.VOLUME_HYPHEN || masterOldVolume > masterMinVolume) {
						v = slaveOldVolume
								+ ((slaveOldVolume - slaveMinVolume) // スレーブの最小値からの差分
								/ (masterOldVolume - masterMinVolume) // マスターの最小値からの差分
								* (masterVolume - masterOldVolume)); // 音量差分
						// ステップ単位に丸める
						v = (float) Math.round(v / stepVolume) * stepVolume;
					}

					// 最小値以下は-999とする
					if (v <= slaveMinVolume) {
						return VolumeStatus.VOLUME_HYPHEN;
					}
					return v;
				} else if (masterVolume == masterOldVolume) {
					// 不変のとき
					return slaveOldVolume;
				} else {
					// 音量を上げたときは-999を返す
					return VolumeStatus.VOLUME_HYPHEN;
				}
			}
		} else {
			return VolumeStatus.VOLUME_HYPHEN;
		}
	}

	/**
	 * ゾーンにおいて、ガタを吸収した最少音量を取得する
	 */
	private float getMinimumVolume(int zone) {
		float volume = 0.0f;

		// Model types 3 and 6 use the AVR main table for zone 1 and the zone table for every other
		// zone, each raised by the offset. Other models use the system minimum with no offset.
		if (mRendererInfo.getModelType() == 3 || mRendererInfo.getModelType() == 6) {
			if (zone == 1) {
				volume = VOLUME_RANGE_AVR_MAIN[0]
						+ mVolumeOffset;
			} else {
				volume = VOLUME_RANGE_AVR_ZONE[0]
						+ mVolumeOffset;
			}
		} else {
			volume = VOLUME_RANGE_SYSTEM[0];
		}

		return volume;
	}

	/**
	 * ゾーンにおいて、ガタを吸収した最大音量を取得する
	 */
	private float getMaximumVolume(int zone) {
		float volume = 0.0f;

		if (mRendererInfo.getModelType() == 3 || mRendererInfo.getModelType() == 6) {
			if (zone == 1) {
				volume = VOLUME_RANGE_AVR_MAIN[1];
			} else {
				volume = VOLUME_RANGE_AVR_ZONE[1];
			}
		} else {
			// For non-AVR models the interpolation ceiling is the configured limit, not
			// VOLUME_RANGE_SYSTEM[1].
			volume = VOLUME_RANGE_SYSTEM[0] + mSysHiFiVolumeLimitValue;
		}

		return volume;
	}

	/**
	 * ゾーンの上限音量を取得する
	 */
	private float getMaxVolume(int zone) {
		// Unlike getMaximumVolume, this is the ceiling for the reach-max flag. For AVR models it
		// is the smaller of the user's maximum-volume setting and the zone's own limit.
		float maxVolume = 0.0f;

		if (mRendererInfo.getModelType() == 3
				|| mRendererInfo.getModelType() == 6) {

			// 最大値取得
			maxVolume = VOLUME_RANGE_AVR_MAIN[1];

			// 設定値のindex刻み
			float step = 1.0f;
			if (zone == 1) {
				if (mRendererInfo.getApiVersion() >= 200) {
					// The setting is turned into an index by dividing by the step and truncating.
					// Zone 1 uses the renderer's step for API 200 and above and 0.5 below that;
					// other zones use 1.
					step = mRendererInfo.getVolumeStep();
				} else {
					step = 0.5f;
				}
			}

			if (mRendererInfo != null) {
				// indexを音量値に変換
				float limitVolume = calcVolumeSetValue(zone,
						(int) (SettingControl.getInstance()
								.getOtherSettings(mRendererInfo, SettingControl.MAX_VOLUME) / step));

				// ゾーンの制限値
				float volumeLimit = getVolumeLimit(zone);

				// 小さい方を返す
				if (limitVolume <= volumeLimit) {
					return limitVolume;
				}
				return volumeLimit;
			}
		} else {
			// 最大値取得
			maxVolume = VOLUME_RANGE_SYSTEM[1];

			if (mRendererInfo.isAvailableVolumeLimit()) {
				maxVolume = VOLUME_RANGE_SYSTEM[0] + mSysHiFiVolumeLimitValue;
			}
		}

		return maxVolume;
	}

	/**
	 * Returns the limit reported in the zone's stored status; if no status is stored, it uses the
	 * table maximum for the main zone or the other zones.
	 */
	private float getVolumeLimit(int volumeZone) {
		// 制限値の初期値
		float volumeLimit = VOLUME_RANGE_AVR_MAIN[1];

		if (volumeZone != 1) {
			volumeLimit = VOLUME_RANGE_AVR_ZONE[1];
		}

		// 制限値取得
		VolumeStatus volumeStatus = mVolSyncVolumeStatuses.get(volumeZone, null);

		if (volumeStatus != null) {
			volumeLimit = volumeStatus.getLimit();
		}

		return volumeLimit;
	}

	/**
	 * AVR等で取得されたボリュームのindexを表示値に変換
	 * 
	 * @param value
	 *            音量のindex
	 */
	private float calcVolumeSetValue(int volumeZone, int value) {
		float volume = value;

		if (mRendererInfo.getModelType() == 3 || mRendererInfo.getModelType() == 6) {
			float corrValue = 0.0f;
			// Index 0 means no volume: VOLUME_HYPHEN is returned for zones 1, 2 and 3, and other
			// zones map it through the offset formula.
			if (volumeZone != 1) {
				// Zone2/Zone3はindexが0の場合-999とする
				if(volumeZone == 2 || volumeZone == 3) {
					if (value == 0)
						return VolumeStatus.VOLUME_HYPHEN;
				}
				volume = (float) value - Math.abs(VOLUME_RANGE_AVR_ZONE[0]
							+ mVolumeOffset);
			} else {
				// メインゾーンのindexは0.5dB単位
				corrValue = Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset) * 2.0f;
				if (value == 0)
					return VolumeStatus.VOLUME_HYPHEN;
				volume = (volume - corrValue) / 2;
			}
		} else {
			volume = volume - Math.abs(VOLUME_RANGE_SYSTEM[0]);
		}

		return volume;
	}

	// 表示種別に応じた表示文字列を取得する
	private String getDispValueInVolSync(int dispType, float volumeValue) {
		StringBuffer buf = new StringBuffer();
		float masterVol = 0.0f;

		// dB display: VOLUME_HYPHEN becomes "---" and any other value gets a "dB" suffix, for
		// example -20.5 becomes "-20.5dB".
		if (dispType == 0) { // dB
			if (volumeValue == VolumeStatus.VOLUME_HYPHEN) {
				buf.append(String.valueOf("---"));
			} else {
				buf.append(String.valueOf(volumeValue));
				buf.append("dB");
			}
		} else { // 絶対値
			DecimalFormat format = (DecimalFormat) NumberFormat
					.getNumberInstance();
			format.applyPattern("0");
			format.setMaximumFractionDigits(1);
			format.setMinimumFractionDigits(1);

			if (volumeValue != VolumeStatus.VOLUME_HYPHEN) {
				// Absolute display adds 81 and takes away the offset. For example, -20.5 with
				// offset 1 gives 59.5, and VOLUME_HYPHEN leaves the value at 0.0.
				masterVol = (volumeValue + ABSOLUTE_ADD_VALUE - mVolumeOffset);

			}
			buf.append(String.valueOf(masterVol));

		}

		return String.valueOf(buf);

	}
}
