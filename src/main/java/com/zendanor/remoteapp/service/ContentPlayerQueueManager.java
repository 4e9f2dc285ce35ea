package com.zendanor.remoteapp.service;

import android.content.Context;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ContentPlayerQueueManager manages queue list infos including related setting values.<BR>
 *
 */
public class ContentPlayerQueueManager {

    public static final int INVALID_INDEX = -1;
    public static final int INVALID_CONTENTID = -1;

    /**
     * Initial repeat value until the stored one is loaded.
     */
    private static final int REPEAT_OFF = 0;

    public enum QueueMode {
        PLAY_NOW(0),
        PLAY_NEXT(1),
        REPLACE(2),
        ADD_TO_END(3),
        ALWAYS_ASK_ME(4);
        private int mValue;

        QueueMode(int value) {
            mValue = value;
        }

        public int getValue(){
            return mValue;
        }

        /**
         * Values with no matching constant, including unknown stored values, fall back to
         * PLAY_NOW.
         */
        static QueueMode valueOf(int queueModeVal) {
            QueueMode queueModeInstance = PLAY_NOW;
            QueueMode[] queueModeValues = values();
            for (QueueMode e : queueModeValues) {
                if (e.getValue() == queueModeVal){
                    queueModeInstance = e;
                    break;
                }
            }
            return queueModeInstance;
        }
    }

    private QueueListInfo mMusicServerQueueListInfo;
    private QueueListInfo mLocalMusicQueueListInfo;
    private QueueListInfo mPlayingQueueListInfo;

    public ContentPlayerQueueManager(Context context) {
        mLocalMusicQueueListInfo = new QueueListInfo(context, true);
        mMusicServerQueueListInfo = new QueueListInfo(context, false);
    }


    /**
     * Initialize resources
     */
    public void initialize() {
        mLocalMusicQueueListInfo.initialize();
        mMusicServerQueueListInfo.initialize();
    }

    /**
     * Get QueueList.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     */
    public LinkedHashMap<Integer, ContentInfo> getQueueList(boolean isLocalMusic) {
        // Returns the live map. It is replaced on every reload, so a held reference can go stale.
        return getQueueListInfo(isLocalMusic).getQueueList();
    }

    /**
     * Get QueueContentInfoList.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     */
    public List<ContentInfo> getQueueContentInfoList(boolean isLocalMusic) {
        return getQueueListInfo(isLocalMusic).getContentInfoList();
    }

    /**
     * Get ContentId where specified index on IdList (maybe Normal order).<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param index : index of queue IdList. (e.g. { 63, 71, 82 }, valid index is 0 - 2)
     */
    public int getQueueContentIdWithIdListIndex(boolean isLocalMusic, int index) {
        // Returns -1 when the index is out of range.
        int id = getQueueListInfo(isLocalMusic).getId(index);
        LogUtil.d("getQueueContentIdWithIdListIndex id:" + id);
        return id;
    }

    /**
     * Get ContentId where specified index on PlayingIdList (maybe Shuffle order).<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param index : index of current PlayingIds.
     */
    public int getQueueContentIdWithPlayingIds(boolean isLocalMusic, int index) {
        int id = getQueueListInfo(isLocalMusic).getIdWithCurrentPlayingIndex(index);
        LogUtil.d("getQueueContentIdWithPlayingIds id:" + id);
        return id;
    }

    /**
     * Get QueueMode from queue list info.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     */
    public QueueMode getQueueMode(boolean isLocalMusic) {
        return getQueueListInfo(isLocalMusic).getQueueMode();
    }

    /**
     * Set QueueMode to queue list info.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param queueMode : setting QueueMode<BR>
     */
    public void setQueueMode(boolean isLocalMusic, QueueMode queueMode) {
        getQueueListInfo(isLocalMusic).setQueueMode(queueMode);
    }

    /**
     * Get addable content count. (from specified queue order)
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param queueMode : setting QueueMode value<BR>
     */
    public int getAddableContentCount(boolean isLocalMusic, QueueMode queueMode) {
        return getQueueListInfo(isLocalMusic).getAddableContentCount(queueMode);
    }

    /**
     * Add content to Queue.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param addList : list of ContentInfo<BR>
     * @param queueMode : QueueMode. PLAY_NOW, PLAY_NEXT, REPLACE, ADD_TO_END, ALWAYS_ASK_ME<BR>
     */
    public int addContentToQueue(boolean isLocalMusic, List<ContentInfo> addList, QueueMode queueMode) {
        return getQueueListInfo(isLocalMusic).addContentToQueue(addList, queueMode);
    }

    /**
     * Add content to Queue with specifying QueueOrder.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param addList : list of ContentInfo<BR>
     * @param addIndex : specifying index of add position<BR>
     */
    public int addContentToQueue(boolean isLocalMusic, List<ContentInfo> addList, int addIndex) {
        return getQueueListInfo(isLocalMusic).addContentToQueue(addList, addIndex);
    }

    /**
     * Update queue thumbnail.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param objectId : target ObjectId
     * @param thumbnail : thumbnail data<BR>
     */
    public void updateQueueThumbnail(boolean isLocalMusic, String objectId, byte[] thumbnail) {
        getQueueListInfo(isLocalMusic).updateQueueThumbnail(objectId, thumbnail);
    }

    /**
     * Clear all QueueList Info.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     */
    public void clearQueue(boolean isLocalMusic) {
        getQueueListInfo(isLocalMusic).clearQueue();
    }

    /**
     * Delete Queue Info.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param deleteIdList : Deleting ContentId List<BR>
     */
    public void deleteQueue(boolean isLocalMusic, List<Integer> deleteIdList) {
        getQueueListInfo(isLocalMusic).deleteQueue(deleteIdList);
    }

    /**
     * Replace ContentId Order of Queue.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param objectIdOrderList : ordered ObjectId List (this parameter is maybe IdList order)<BR>
     * @param targetIndex : from position index (replace from this index order)<BR>
     */
    public void replaceQueueContentOrder(boolean isLocalMusic, List<Integer> objectIdOrderList, int targetIndex) {
        getQueueListInfo(isLocalMusic).replaceContentOrder(objectIdOrderList, targetIndex);
    }

    /**
     * Get current playing id.<BR>
     * @param isLocalMusic : if true, try to get local music playing id. If false, try to get music server playing id.
     */
    public int getPlayingId(boolean isLocalMusic) {
        return getQueueListInfo(isLocalMusic).getPlayingId();
    }

    /**
     * Clear current playing id.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     */
    public void clearPlayingId(boolean isLocalMusic) {
        getQueueListInfo(isLocalMusic).clearPlayingId();
    }

    /**
     * Clear shuffle list info.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     */
    public void clearShuffleList(boolean isLocalMusic) {
        QueueListInfo queueListInfo = getQueueListInfo(isLocalMusic);
        queueListInfo.clearShuffleList();
    }

    /**
     * Get Shuffle setting value.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     */
    public boolean isQueueShuffle(boolean isLocalMusic) {
        return getQueueListInfo(isLocalMusic).isShuffle();
    }

    /**
     * Set Shuffle setting value.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param value : Shuffle on/off
     */
    public boolean setQueueShuffle(boolean isLocalMusic, boolean value) {
        return getQueueListInfo(isLocalMusic).setShuffle(value);
    }

    /**
     * Get RepeatType setting value.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     */
    public int getQueueRepeatMode(boolean isLocalMusic) {
        return getQueueListInfo(isLocalMusic).getRepeatMode();
    }

    /**
     * Set RepeatType setting value.<BR>
     * @param isLocalMusic : if true, try to get local music queue list. If false, try to get music server queue list.
     * @param value : RepeatType
     */
    public boolean setQueueRepeatMode(boolean isLocalMusic, int value) {
        return getQueueListInfo(isLocalMusic).setRepeatMode(value);
    }

    /**
     * Set content type to manage playing infos which are currently playing queue. This content type must be local-music or music-server.
     * @param isLocalMusic : if true, set Playing queue is local music queue. If false, set music server queue.
     */
    public void setPlayingQueue(boolean isLocalMusic) {
        // Keeps a reference to one of the two queue instances, not a copy. Changes made through
        // the isLocalMusic methods are visible through the playing-queue methods.
        mPlayingQueueListInfo = getQueueListInfo(isLocalMusic);
    }

    /**
     * Clear playing queue content type.
     */
    public void clearPlayingQueue() {
        mPlayingQueueListInfo = null;
    }

    /**
     * Is playing queue empty.<BR>
     */
    public boolean isPlayingQueueEmpty() {
        // No selected playing queue counts as empty.
        if (mPlayingQueueListInfo != null) {
            return mPlayingQueueListInfo.isEmpty();
        } else {
            return true;
        }
    }

    /**
     * Get playing queue current playing ids.<BR>
     * @return - (queue id list)
     */
    public List<Integer> getPlayingQueueCurrentPlayingIds() {
        if (mPlayingQueueListInfo != null) {
            return mPlayingQueueListInfo.getCurrentPlayingIds();
        } else {
            // Null, not an empty list, when no playing queue is selected.
            return null;
        }
    }

    /**
     * Clear current playing id of playing queue.<BR>
     */
    public void clearPlayingQueuePlayingId() {
        if (mPlayingQueueListInfo != null) {
            mPlayingQueueListInfo.clearPlayingId();
        }
    }

    /**
     * Set Playing contentId.
     * @param contentId : target contentId
     */
    public void setPlayingContentId(int contentId) {
        if (mPlayingQueueListInfo != null) {
            mPlayingQueueListInfo.setPlayingId(contentId);
        }
    }

    /**
     * Get playing queue ContentInfo with specific id.<BR>
     * @param contentId : specifying id
     * @return - (content info)
     */
    public ContentInfo getPlayingQueueContentInfo(int contentId) {
        if (mPlayingQueueListInfo != null) {
            return mPlayingQueueListInfo.getContentInfoWithId(contentId);
        } else {
            return null;
        }
    }

    /**
     * Create shuffle list of current playing queue.<BR>
     * @param isRemoveCurrent : true when create shuffle after removing current content, false when not.
     */
    public void createPlayingShuffleList(boolean isRemoveCurrent) {
        if (mPlayingQueueListInfo != null) {
            mPlayingQueueListInfo.createShuffleList(isRemoveCurrent);
        }
    }

    /**
     * Clear shuffle list of current playing queue.<BR>
     */
    public void clearPlayingShuffleList() {
        if (mPlayingQueueListInfo != null) {
            mPlayingQueueListInfo.clearShuffleList();
        }
    }

    /**
     * Get whether currently playing queue is local music<BR>
     * @return Whether currently playing queue is local music
     */
    public boolean isPlayingLocalServer(){
        if (mPlayingQueueListInfo != null) {
            return mPlayingQueueListInfo.isLocalMusic();
        }else{
            // False when no playing queue is selected.
            return false;
        }
    }

    private QueueListInfo getQueueListInfo(boolean isLocalMusic) {
        // A false flag always selects the music server queue.
        QueueListInfo queueListInfo = mMusicServerQueueListInfo;
        if (isLocalMusic) {
            queueListInfo = mLocalMusicQueueListInfo;
        }
        return queueListInfo;
    }

    /**
     * In-memory mirror of one queue's persisted state. Each setter writes through SettingControl
     * and then reloads, so fields always hold what the store returns. The shuffle list is never
     * persisted.
     */
    private static class QueueListInfo {

        /**
         * Same value as INVALID_CONTENTID, so a cleared playing id also acts as "no anchor" in
         * remakeShuffleList.
         */
        private static final int DEFAULT_PLAYING_ID = -1;
        private boolean mIsLocalMusic;
        private SettingControl mSettingControl ;
        private Context mContext;
        private LinkedHashMap<Integer, ContentInfo> mQueueList = null;
        private int mPlayingId = DEFAULT_PLAYING_ID;
        private List<Integer> mShuffleList = new ArrayList<Integer>();
        private QueueMode mQueueMode;
        private boolean mIsShuffle = false;
        private int mRepeatMode = REPEAT_OFF;

        public QueueListInfo(Context context, boolean isLocalMusic) {
            mContext = context;
            mIsLocalMusic = isLocalMusic;
            mSettingControl = SettingControl.getInstance(mContext);
            // Loads persisted state immediately. ContentPlayerQueueManager.initialize reloads it
            // again.
            initialize();
        }

        private void initialize() {
            loadQueueList();
            loadQueueMode();
            loadShuffleMode();
            loadRepeatMode();
            loadPlayingId();
        }

        public boolean isLocalMusic() {
            return mIsLocalMusic;
        }

        private void loadQueueList() {
            mQueueList = mSettingControl.getQueuelist(mIsLocalMusic);
            if (mQueueList == null) {
                mQueueList = new LinkedHashMap<Integer, ContentInfo>();
            }
        }

        private void loadQueueMode() {
            int queueModeVal = mSettingControl.getQueueMode(isLocalMusic());
            mQueueMode = QueueMode.valueOf(queueModeVal);
        }

        private void loadShuffleMode() {
            mIsShuffle= mSettingControl.getShuffle(isLocalMusic());
        }

        private void loadRepeatMode() {
            mRepeatMode = mSettingControl.getRepeat(isLocalMusic());
        }

        private void loadPlayingId() {
            mPlayingId = mSettingControl.getQueuePlayingId(isLocalMusic());
        }

        public boolean isEmpty() {
            return mQueueList.isEmpty();
        }

        public QueueMode getQueueMode() {
            return mQueueMode;
        }

        public void setQueueMode(QueueMode queueMode) {
            // A null mode is ignored and leaves the stored mode unchanged.
            if (queueMode == null) {
                return;
            }
            mSettingControl.setQueueMode(isLocalMusic(), queueMode.getValue());
            // Reloading runs the stored value back through valueOf, so mQueueMode matches what was
            // persisted.
            loadQueueMode();
        }

        public int getAddableContentCount(QueueMode queueMode){
            return mSettingControl.getQueueAddableContentCount(isLocalMusic(), queueMode);
        }

        public int addContentToQueue(List<ContentInfo> addList, QueueMode queueMode) {

            LogUtil.d("addContentToQueue queueMode:" + queueMode + ", addsize:" + addList.size());
            int index = INVALID_INDEX;
            int shuffleIndex = INVALID_INDEX;
            int updatePlayingId = INVALID_CONTENTID;

            log("addContentToQueue start");
            switch (queueMode) {
                case PLAY_NOW:
                case PLAY_NEXT:
                    // insert next currentPlayId
                    index = getPlayingIndex();
                    if (index >= 0) {
                        index += 1;
                    } else {
                        index = 0;
                    }
                    // The shuffle insert point is worked out separately, right after the playing
                    // id's place in the shuffle order, because that order differs from queue
                    // order.
                    shuffleIndex = getShuffleIndex(mPlayingId);
                    if (shuffleIndex >= 0) {
                        shuffleIndex += 1;
                    } else {
                        shuffleIndex = 0;
                    }
                    break;
                case REPLACE:
                    // delete queue & shuffle list
                    clearQueue();
                    index = 0;
                    shuffleIndex = index;
                    break;
                case ADD_TO_END:
                    // shuffleIndex takes the queue size. When the shuffle list is not longer than
                    // that, the new ids are appended below instead.
                    index = mQueueList.size();
                    shuffleIndex = index;
                    break;
                default:
                    // ALWAYS_ASK_ME: add at the head of the queue
                    index = 0;
                    shuffleIndex = index;
                    break;

            }

            List<Integer> addedIds = new ArrayList<Integer>();
            int result = addContentToQueue(addList, index, addedIds);
            // A negative result from the store means nothing was added, and addedIds stays empty.
            if (result >= 0) {
                switch (queueMode) {
                    case PLAY_NOW:
                        // PLAY_NOW anchors the shuffle remake at the first added id. PLAY_NEXT and
                        // ADD_TO_END anchor at the current playing id, which is -1 after
                        // clearPlayingId, and then the whole shuffle order is reshuffled.
                        updatePlayingId = (addedIds.size() > 0) ? addedIds.get(0) : INVALID_CONTENTID;
                        break;
                    case PLAY_NEXT:
                    case ADD_TO_END:
                        updatePlayingId = mPlayingId;
                        break;
                    default:
                        break;
                }

                // The shuffle list is only patched if it already exists. Otherwise it is created
                // lazily with the new ids included.
                if (isShuffleListCreated()) {
                    if (mShuffleList.size() > shuffleIndex) {
                        mShuffleList.addAll(shuffleIndex, addedIds);
                    } else {
                        mShuffleList.addAll(addedIds);
                    }
                    remakeShuffleList(updatePlayingId);
                }
            }
            log("addContentToQueue end");
            return result;
        }

        public int addContentToQueue(List<ContentInfo> addList, int queueOrder) {

            LogUtil.d("addContentToQueue addSize:" + addList.size() + ", index:" + queueOrder);
            int result = INVALID_INDEX;
            log("addContentToQueue start");
            List<Integer> addedIds = new ArrayList<Integer>();
            result = addContentToQueue(addList, queueOrder, addedIds);
            // Ids added at an explicit queue position are appended to the shuffle list. Then
            // everything after the playing id is reshuffled.
            if (result > 0) {
                if (isShuffleListCreated()) {
                    mShuffleList.addAll(addedIds);
                    remakeShuffleList(mPlayingId);
                }
            }
            log("addContentToQueue end");
            return result;
        }

        private int addContentToQueue(List<ContentInfo> addList, int queueOrder, List<Integer> addedIdList) {
            int result = INVALID_INDEX;
            // The queue map is snapshotted before the store call because loadQueueList replaces
            // mQueueList. Diffing the keys of the snapshot and the reloaded map yields the new ids
            // in queue order.
            LinkedHashMap<Integer, ContentInfo> beforeQueueList = new LinkedHashMap<Integer, ContentInfo>(mQueueList);
            // The store performs the insert. The in-memory map is only reloaded when the result is
            // non-negative.
            result = mSettingControl.addQueueContent(mIsLocalMusic, addList, queueOrder);
            if (result >= 0) {
                loadQueueList();
                LinkedHashMap<Integer, ContentInfo> addedList = getAddedList(mQueueList, beforeQueueList);
                List<Integer> keyList = new ArrayList<Integer>(addedList.keySet());
                addedIdList.addAll(keyList);
            }
            return result;
        }

        /**
         * The thumbnail is persisted first. Then every in-memory entry with a matching object id
         * is patched, so duplicates all get it. A null objectId only skips the in-memory patch.
         */
        public void updateQueueThumbnail(String objectId, byte[] thumbnail) {
            mSettingControl.updateQueueThumbnail(mIsLocalMusic, objectId, thumbnail);
            if (mQueueList != null && null != objectId) {
                Set<Map.Entry<Integer, ContentInfo>> set = mQueueList.entrySet();
                for (Map.Entry<Integer, ContentInfo> entry : set) {
                    if (null != entry) {
                        ContentInfo contentInfo = entry.getValue();
                        if (null != contentInfo && objectId.equals(contentInfo.getObjectId())) {
                            contentInfo.setThumbnail(thumbnail);
                        }
                    }
                }
            }
        }

        public void clearQueue() {
            // The playing id is not cleared here.
            mSettingControl.clearQueue(mIsLocalMusic);
            loadQueueList();
            clearShuffleList();
        }

        public void deleteQueue(List<Integer> deletingIds) {

            LogUtil.d("deleteQueue idList:" + deletingIds);
            mSettingControl.deleteQueueContent(isLocalMusic(), deletingIds);
            loadQueueList();
            // Deleted ids are dropped from the shuffle list while the remaining shuffle order is
            // kept.
            refactShuffleList(getIdList());
        }

        public void replaceContentOrder(List<Integer> objectIdOrderList, int targetIndex) {
            // Only the queue order changes. The shuffle list is left as is.
            mSettingControl.replaceQueueContentOrder(mIsLocalMusic, objectIdOrderList, targetIndex);
            loadQueueList();
        }

        public LinkedHashMap<Integer, ContentInfo> getQueueList() {
            return mQueueList;
        }

        private List<Integer> getIdList() {
            // Returns a copy, so callers can change it without touching the queue map.
            return new ArrayList<Integer>(mQueueList.keySet());
        }

        private List<ContentInfo> getContentInfoList() {
            return new ArrayList<ContentInfo>(mQueueList.values());
        }

        public ContentInfo getContentInfoWithId(int id) {
            return mQueueList.get(id);
        }

        public int getIdWithCurrentPlayingIndex(int index){
            return getIdFromIdList(getCurrentPlayingIds(), index);
        }

        /**
         * In shuffle mode this returns the live mShuffleList, not a copy, and builds it on demand.
         * Otherwise it returns a fresh copy of the queue ids in queue order.
         */
        public List<Integer> getCurrentPlayingIds() {

            List<Integer> queuelookUpIds;
            if (isShuffle()) {
                if (!isShuffleListCreated()) {
                    // A lazily built order starts with the playing id, so playback continues from
                    // it.
                    createShuffleList(true);
                }
                queuelookUpIds = mShuffleList;
            } else {
                queuelookUpIds = getIdList();
            }
            return queuelookUpIds;
        }

        public void clearPlayingId() {
            setPlayingId(DEFAULT_PLAYING_ID);
        }

        public void setPlayingId(int id) {
            LogUtil.d("setPlayingId contentId:" + id);
            mSettingControl.setQueuePlayingId(isLocalMusic(), id);
            // Reloads after writing, so mPlayingId holds the value the store kept.
            loadPlayingId();
        }

        public int getPlayingId() {
            return mPlayingId;
        }

        public int getPlayingIndex(){
            return getQueueIndex(mPlayingId);
        }

        public int getId(int index) {
            return getIdFromIdList(getIdList(), index);
        }

        public int getQueueIndex(int id){
            return getIndexFromIdList(getIdList(), id);
        }

        public int getShuffleIndex(int id){
            return getIndexFromIdList(mShuffleList, id);
        }

        /**
         * An out-of-range index or a null list yields DEFAULT_PLAYING_ID (-1).
         */
        private int getIdFromIdList(List<Integer> refBaseIdList, int index) {
            if (refBaseIdList != null && index >= 0 && index < refBaseIdList.size()) {
                return refBaseIdList.get(index);
            } else {
                return DEFAULT_PLAYING_ID;
            }
        }

        private int getIndexFromIdList(List<Integer> refBaseIdList, int id) {
            // Returns the first occurrence, or INVALID_INDEX when the id is absent.
            if ((refBaseIdList != null) && (refBaseIdList.contains(id))) {
                return refBaseIdList.indexOf(id);
            } else {
                return INVALID_INDEX;
            }
        }

        /**
         * Builds a random order of all queue ids. When isRemoveCurrent is true and the playing id
         * is in the queue, that id is put first. Example: ids {63, 71, 82}, playing 71, gives [71,
         * then 63 and 82 in random order]. If the playing id is absent, no id is pinned.
         */
        public void createShuffleList(boolean isRemoveCurrent) {
            LogUtil.d("createShuffleList excludeCurrent:" + isRemoveCurrent);
            LogUtil.d("createShuffleList mPlayingId:" + mPlayingId);
            Integer removeId = null;
            boolean removed = false;
            mShuffleList.clear();

            // remove and add current contentId if isRemoveCurrent is true.
            List<Integer> createList = getIdList();
            if (isRemoveCurrent) {
                removeId = mPlayingId;
                // removeId is an Integer, so List.remove(Object) runs and removes the id by value.
                // With an int it would call remove(int) and drop whatever sits at that position.
                removed = createList.remove(removeId);
                LogUtil.d("createShuffleList removedId:" + removeId);
                LogUtil.d("createShuffleList removed:" + removed);
            }
            Collections.shuffle(createList);

            if (removed) {
                mShuffleList.add(removeId);
            }

            Iterator<Integer> iterator = createList.iterator();
            while (iterator.hasNext()) {
                mShuffleList.add(iterator.next());
            }
            log("createShuffleList end");
        }

        public void clearShuffleList() {
            mShuffleList.clear();
        }

        /**
         * Remake shuffling order after specified contend id. (using after add queue content)
         * @param fixContentId target remake point of ID.
         */
        public void remakeShuffleList(int fixContentId) {
            LogUtil.d("remakeShuffleList fixContentId:" + fixContentId);

            List<Integer> newShuffleList = new ArrayList<Integer>();
            List<Integer> oldShuffleList = new ArrayList<Integer>(mShuffleList);
            LogUtil.d("remakeShuffleList oldList:" + oldShuffleList);

            // add fixRemake content list
            if (fixContentId != INVALID_CONTENTID) {
                while (!oldShuffleList.isEmpty()) {
                    Integer id = oldShuffleList.get(0);
                    oldShuffleList.remove(0);
                    if (id == null) {
                        continue;
                    }
                    newShuffleList.add(id);
                    // The Integer is unboxed against the int, so this compares values, not
                    // references.
                    if (id == fixContentId) {
                        break;
                    }
                }
            }

            // create shuffleList remaking content list
            if (!oldShuffleList.isEmpty()) {
                Collections.shuffle(oldShuffleList);
                newShuffleList.addAll(oldShuffleList);
            }

            LogUtil.d("remakeShuffleList newList:" + newShuffleList);
            // The list reference is replaced, not refilled. A list handed out earlier by
            // getCurrentPlayingIds keeps the old order.
            mShuffleList = newShuffleList;
        }

        /**
         * Remove ids which are not contained in remainingIds from the shuffle list.
         * @param remainingIds ids to keep.
         */
        public void refactShuffleList(List<Integer> remainingIds) {
            LogUtil.d("refactShuffleList: sta" + mShuffleList);
            Iterator<Integer> iterator = mShuffleList.iterator();
            while (iterator.hasNext()) {
                Integer val = iterator.next();
                if (!remainingIds.contains(val)) {
                    iterator.remove();
                }
            }
            LogUtil.d("refactShuffleList end:" + mShuffleList);
        }

        /**
         * An empty shuffle list counts as "not created". Callers that patch it skip this, and
         * getCurrentPlayingIds rebuilds it on the next read, so an empty queue in shuffle mode is
         * rebuilt on every read.
         */
        private boolean isShuffleListCreated() {
            return !mShuffleList.isEmpty();
        }

        public boolean isShuffle() {
            return mIsShuffle;
        }

        /**
         * The value is written and the shuffle list cleared even when unchanged. The return value
         * only reports whether the value differed from the previous one.
         */
        public boolean setShuffle(boolean isShuffle) {
            boolean isModified;
            boolean before = isShuffle();
            isModified = (isShuffle != before);
            mSettingControl.setShuffle(isLocalMusic(), isShuffle);
            loadShuffleMode();
            clearShuffleList();
            return isModified;
        }

        public int getRepeatMode() {
            return mRepeatMode;
        }

        /**
         * The value is written as given and reloaded. The return value reports whether it differed
         * from the previous one.
         */
        public boolean setRepeatMode(int repeat) {
            boolean isModified;
            int before = getRepeatMode();
            isModified = (repeat != before);
            mSettingControl.setRepeat(isLocalMusic(), repeat);
            loadRepeatMode();
            return isModified;
        }

        /**
         * Returns entries whose keys are in current but not old, in current's order. Null keys and
         * null values are skipped.
         */
        private LinkedHashMap<Integer, ContentInfo> getAddedList(LinkedHashMap<Integer, ContentInfo> current,
                LinkedHashMap<Integer, ContentInfo> old) {
            LinkedHashMap<Integer, ContentInfo> addList = new LinkedHashMap<Integer, ContentInfo>();
            List<Integer> currentKeyList = new ArrayList<Integer>(current.keySet());
            List<Integer> oldKeyList = new ArrayList<Integer>(old.keySet());
            for (int i = 0; i < currentKeyList.size(); i++) {
                Integer currentKey = currentKeyList.get(i);
                if (null != currentKey && !oldKeyList.contains(currentKey)) {
                    ContentInfo contentInfo = current.get(currentKey);
                    if (null != contentInfo) {
                        addList.put(currentKey, contentInfo);
                    }
                }
            }
            return addList;
        }

        private void log(String tag) {
            LogUtil.d(tag + " ids:" + getIdList());
            LogUtil.d(tag + " shuffle:" + mShuffleList);
            LogUtil.d(tag + " currentId:" + mPlayingId);
        }
    }
}
