/*
 * Room entity holding one event's movie settings, keyed by event uuid: ordering, duration, music,
 * filter and clip counters fetched with the clips. The clip order, the per-clip sound flags and
 * the ClipV2 list live only in memory (@Ignore) and reach the table as JSON text. So
 * serializeInJson() must run before the row is written and deserialize() after it is read. init()
 * and setMediaClipsInfo() fill the counters from fetched clip data. updateClipsOrder, updateLoud
 * and updateDurationInV2List edit the in-memory collections from ClipPart objects.
 */
package com.meltanor.app.db.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.meltanor.app.firebase.jsonpojo.v2.ClipV2;
import com.meltanor.app.firebase.jsonpojo.v2.MediaClipsV2;
import com.meltanor.app.media.items.ClipPart;
import com.github.torindev.lgi_android.Lgi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Entity
public class EventConfig {
    @Ignore
    public static final int TYPE_SHUFFLE_BY_ALGO = 2;
    @Ignore
    public static final int TYPE_IN_TIME = 1;
    @Ignore
    public static final double DEF_DURATION_IN_SEC = 2.5;

    /**
     * Primary key; EventConfigDao looks rows up and deletes them by this value.
     */
    @NonNull
    @PrimaryKey
    public String mEventUuid;
    public boolean mIsAfterDurationChange = false;
    public int clipOrderType;
    public int movieDurationInSec;
    public String userMusicFilePath;
    public String flockMusicFileAsset;
    public boolean isInTime = true;
    public int seekBarProperty;
    public int filterType;
    /**
     * Not a column; kept in clipOrderJson by serializeInJson() and rebuilt from it by
     * deserialize().
     */
    @Ignore
    private List<String> mClipOrder = new ArrayList<>();
    /**
     * Not a column; media file uuid to sound flag, kept in loudsJson.
     */
    @Ignore
    private Map<String, Boolean> mLouds = new HashMap<>();
    /**
     * Not a column; kept in clipsListV2Json.
     */
    @Ignore
    private List<ClipV2> mClipsV2 = new ArrayList<>();
    public int mReturnClips;
    public int mBuildAssetsForClipsTasksCount;
    public boolean mIsHaveMoreClips;
    public int mTotalClipsCount;
    public String clipOrderJson;
    public String loudsJson;
    public String clipsListV2Json;
    public long mFetchedClipsDurationMs;
    public long mSumEventClipsDurationMs;


    public EventConfig() {
    }

    @Ignore
    public EventConfig(EventConfig source) {
        this.mEventUuid = source.mEventUuid;
        this.mIsAfterDurationChange = source.mIsAfterDurationChange;
        this.clipOrderType = source.clipOrderType;
        this.movieDurationInSec = source.movieDurationInSec;
        this.isInTime = source.isInTime;
        this.userMusicFilePath = source.userMusicFilePath;
        this.flockMusicFileAsset = source.flockMusicFileAsset;
        this.seekBarProperty = source.seekBarProperty;
        this.filterType = source.filterType;
        this.clipOrderJson = source.clipOrderJson;
        this.loudsJson = source.loudsJson;
        this.mReturnClips = source.mReturnClips;
        this.mBuildAssetsForClipsTasksCount = source.mBuildAssetsForClipsTasksCount;
        this.mIsHaveMoreClips = source.mIsHaveMoreClips;
        this.mTotalClipsCount = source.mTotalClipsCount;
    }

    @Ignore
    public EventConfig(String eventUuid, int clipOrderType) {
        this.mEventUuid = eventUuid;
        this.clipOrderType = clipOrderType;
        seekBarProperty = -1;
    }

    public String getEventUuid() {
        return mEventUuid;
    }

    public void setEventUuid(String eventUuid) {
        this.mEventUuid = eventUuid;
    }

    @Ignore
    public List<String> getClipOrder() {
        return mClipOrder;
    }

    @Ignore
    public void setClipOrder(List<String> clipOrder) {
        this.mClipOrder = clipOrder;
    }

    @Ignore
    public void initLouds(List<String> uuid) {
        if (mLouds == null) {
            mLouds = new HashMap<>();
        }
        for (String s : uuid) {
            mLouds.put(s, false);
        }
    }

    public int getClipOrderType() {
        return clipOrderType;
    }

    public void setClipOrderType(int clipOrderType) {
        this.clipOrderType = clipOrderType;
    }

    public long getMovieDurationInMs() {
        // A zero or negative stored value falls back to 5 * 60 * 1000 = 300000. Any positive value
        // is returned exactly as stored, with no unit conversion.
        if (movieDurationInSec <= 0) {
            return 5 * 60 * 1000;
        } else {
            return movieDurationInSec;
        }
    }

    /**
     * Stores the argument unchanged in movieDurationInSec.
     */
    public void setMovieDurationInMs(int movieDurationInMs) {
        this.movieDurationInSec = movieDurationInMs;
    }

    public String getUserMusicFilePath() {
        return userMusicFilePath;
    }

    public void setUserMusicFilePath(String userMusicFilePath) {
        this.userMusicFilePath = userMusicFilePath;
    }

    public String getFlockMusicFileAsset() {
        return flockMusicFileAsset;
    }

    public void setFlockMusicFileAsset(String flockMusicFileAsset) {
        this.flockMusicFileAsset = flockMusicFileAsset;
    }

    public boolean isInTime() {
        return isInTime;
    }

    public void setInTime(boolean inTime) {
        isInTime = inTime;
    }

    public int getSeekBarProperty() {
        return seekBarProperty;
    }

    public void setSeekBarProperty(int seekBarProperty) {
        this.seekBarProperty = seekBarProperty;
    }

    public long getFetchedClipsDurationMs() {
        return mFetchedClipsDurationMs;
    }

    public void setFetchedClipsDurationMs(long fetchedClipsDurationMs) {
        this.mFetchedClipsDurationMs = fetchedClipsDurationMs;
    }

    public long getSumEventClipsDurationMs() {
        return mSumEventClipsDurationMs;
    }

    public void setSumEventClipsDurationMs(long sumEventClipsDurationMs) {
        this.mSumEventClipsDurationMs = sumEventClipsDurationMs;
    }

    @Ignore
    public void updateClipsOrder(List<ClipPart> clipParts) {
        List<String> tempId = new ArrayList<>();
        for (ClipPart clipPart : clipParts) {
            tempId.add(clipPart.getClipItemSource().getUuidMediaFile());
        }
        this.mClipOrder = new ArrayList<>(tempId);
    }

    @Ignore
    public void updateLoud(ClipPart clipPart) {
        if (mLouds == null) {
            Lgi.p("louds == null");
            mLouds = new HashMap<>();
        }
        mLouds.put(clipPart.getClipItemSource().getUuidMediaFile(), clipPart.isVideoSoundAvailable());
    }

    @Ignore
    public long getDurationByPlaylistInMs(List<ClipPart> playlist) {
        long times = 0;
        for (ClipPart clipPart : playlist) {
            for (ClipV2 clipV2 : mClipsV2) {
                if (clipPart.getUuid().equals(clipV2.getClipKey())) {
                    Double duration = clipV2.getDuration();
                    times += duration == null ? 0 : Math.round(duration * 1000);
                    break;
                }
            }
        }
        return times;
    }

    @Ignore
    public Map<String, Boolean> getLouds() {
        return mLouds;
    }

    @Ignore
    public void setLouds(Map<String, Boolean> louds) {
        this.mLouds = louds;
    }

    @Ignore
    public List<ClipV2> getClipsV2() {
        return mClipsV2;
    }

    @Ignore
    public void updateDurationInV2List(ClipPart clipPart) {
        for (ClipV2 clipV2 : mClipsV2) {
            if (clipV2.getClipKey().equals(clipPart.getUuid())) {
                clipV2.setOffset(clipPart.getOffsetMs() * 1d / 1000);
                clipV2.setDuration(clipPart.getDurationByAlgoMs() * 1d / 1000);
                break;
            }
        }
    }

    @Ignore
    public void setClipsV2(List<ClipV2> clipsV2) {
        this.mClipsV2 = clipsV2;
    }

    public int getFilterType() {
        return filterType;
    }

    @Ignore
    public String getFilterName() {
        // 0 and any value outside 1 to 5 give null.
        switch (filterType) {
            case 0:
            default:
                return null;
            case 1:
                return "historia";
            case 2:
                return "daytrip";
            case 3:
                return "rio";
            case 4:
                return "sid";
            case 5:
                return "allseasons";
        }
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    @Ignore
    public void setMediaClipsInfo(MediaClipsInfo clipsInfo) {
        this.mReturnClips = clipsInfo.getReturnClips();
        this.mBuildAssetsForClipsTasksCount = clipsInfo.getBuildAssetsForClipsTasksCount();
        this.mIsHaveMoreClips = clipsInfo.getHaveMoreClips();
        this.mTotalClipsCount = clipsInfo.getTotalClipsCount();
    }

    @Ignore
    public void init(MediaClipsV2 mediaClipsV2, boolean isNeedUpdateClips) {
        this.mReturnClips = getInt(mediaClipsV2.getReturnClipsCount());
        this.mBuildAssetsForClipsTasksCount = getInt(mediaClipsV2.getBuildAssetsForClipsTasksCount());
        this.mIsHaveMoreClips = mediaClipsV2.getHaveMoreClips() == null ? false : mediaClipsV2.getHaveMoreClips();
        this.mTotalClipsCount = getInt(mediaClipsV2.getTotalClipsCount());
        if (isNeedUpdateClips) {
            this.mClipsV2 = mediaClipsV2.getClips();
        }
        this.mFetchedClipsDurationMs = mediaClipsV2.getFetchedClipsDuration() == null ? 0 : Math.round(mediaClipsV2.getFetchedClipsDuration() * 1000);
        this.mSumEventClipsDurationMs = mediaClipsV2.getSumEventClipsDuration() == null ? 0 : Math.round(mediaClipsV2.getSumEventClipsDuration() * 1000);
    }

    @Ignore
    private int getInt(Integer integer) {
        return integer == null ? 0 : integer;
    }

    public int getReturnClips() {
        return mReturnClips;
    }

    public void setReturnClips(int returnClips) {
        this.mReturnClips = returnClips;
    }

    public int getBuildAssetsForClipsTasksCount() {
        return mBuildAssetsForClipsTasksCount;
    }

    public void setBuildAssetsForClipsTasksCount(int buildAssetsForClipsTasksCount) {
        this.mBuildAssetsForClipsTasksCount = buildAssetsForClipsTasksCount;
    }

    public int getTotalClipsCount() {
        return mTotalClipsCount;
    }

    public void setTotalClipsCount(int totalClipsCount) {
        this.mTotalClipsCount = totalClipsCount;
    }

    public boolean isHaveMoreClips() {
        return mIsHaveMoreClips;
    }

    public void setHaveMoreClips(boolean haveMoreClips) {
        this.mIsHaveMoreClips = haveMoreClips;
    }

    public String getClipOrderJson() {
        return clipOrderJson;
    }

    public void setClipOrderJson(String clipOrderJson) {
        this.clipOrderJson = clipOrderJson;
    }

    public String getLoudsJson() {
        return loudsJson;
    }

    public void setLoudsJson(String loudsJson) {
        this.loudsJson = loudsJson;
    }

    public String getClipsListV2Json() {
        return clipsListV2Json;
    }

    public void setClipsListV2Json(String clipsListV2Json) {
        this.clipsListV2Json = clipsListV2Json;
    }

    @Ignore
    public void serializeInJson() {
        Gson gson = new Gson();

        if (mClipOrder != null && mClipOrder.size() > 0) {
            clipOrderJson = gson.toJson(mClipOrder);
        }
        if (mLouds != null && mLouds.size() > 0) {
            loudsJson = gson.toJson(mLouds);
        }
        if (mClipsV2 != null && mClipsV2.size() > 0) {
            clipsListV2Json = gson.toJson(mClipsV2);
        }
    }

    @Ignore
    public void deserialize() {
        Gson gson = new Gson();

        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        mClipOrder = gson.fromJson(clipOrderJson, listType);
        Lgi.p("!!! clipOrder: " + mClipOrder);

        Type typeModel = new TypeToken<HashMap<String, Boolean>>() {
        }.getType();
        mLouds = gson.fromJson(loudsJson, typeModel);

        Type clipsListType = new TypeToken<ArrayList<ClipV2>>() {
        }.getType();
        mClipsV2 = gson.fromJson(clipsListV2Json, clipsListType);
        Lgi.p("!!! louds: " + mLouds);
    }

    public boolean isAfterDurationChange() {
        return mIsAfterDurationChange;
    }

    public void setAfterDurationChange(boolean afterDurationChange) {
        this.mIsAfterDurationChange = afterDurationChange;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EventConfig that = (EventConfig) o;
        return mIsAfterDurationChange == that.mIsAfterDurationChange && clipOrderType == that.clipOrderType && movieDurationInSec == that.movieDurationInSec && isInTime == that.isInTime && seekBarProperty == that.seekBarProperty && filterType == that.filterType && mReturnClips == that.mReturnClips && mBuildAssetsForClipsTasksCount == that.mBuildAssetsForClipsTasksCount && mIsHaveMoreClips == that.mIsHaveMoreClips && mTotalClipsCount == that.mTotalClipsCount && Objects.equals(mEventUuid, that.mEventUuid) && Objects.equals(userMusicFilePath, that.userMusicFilePath) && Objects.equals(flockMusicFileAsset, that.flockMusicFileAsset) && Objects.equals(clipOrderJson, that.clipOrderJson) && Objects.equals(loudsJson, that.loudsJson);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mEventUuid, mIsAfterDurationChange, clipOrderType, movieDurationInSec, isInTime, userMusicFilePath, flockMusicFileAsset, seekBarProperty, filterType, clipOrderJson, loudsJson, mReturnClips, mBuildAssetsForClipsTasksCount, mIsHaveMoreClips, mTotalClipsCount);
    }
}
