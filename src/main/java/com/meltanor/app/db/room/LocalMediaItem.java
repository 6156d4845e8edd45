/*
 * Holds one media file record stored in a Room table, mixing persisted sync flags with transient
 * upload, progress, like and adapter state marked @Ignore. Records come from a server media object
 * or a clip through the two create factories, or from the database, and init can then derive type
 * and resourceType from the local file extension. The static sort helpers order lists of records
 * by creation time or by a given id sequence. Type 1 means image and type 2 means video, and
 * isRealVideo, setTypeByExt and the server factory all rely on that coding.
 */
package com.meltanor.app.db.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.meltanor.app.firebase.RemoteMediaItem;
import com.meltanor.app.firebase.jsonpojo.Assets;
import com.meltanor.app.firebase.jsonpojo.Clip;
import com.meltanor.app.firebase.jsonpojo.Master;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Класс в качестве результата поиска по дб
 */
@Entity
public class LocalMediaItem {

    // поля

    // идентификатор медиа файла (в верхнем регистре)
    @PrimaryKey
    @NonNull
    public String uuidMediaFile;

    // принадлежность к ивенту
    public String eventUuid;

    // создатель
    public String creatorUuid;

    // дата создания
    public long createdAt;
    /**
     * Lowercase extensions that setTypeByExt maps to type 1; matching is exact, so an upper-case
     * "JPG" is not found here.
     */
    @Ignore
    private static final String[] IMAGE = {"jpg", "jpeg", "bmp", "png"};
    /**
     * Extensions mapped to type 2 by setTypeByExt, checked only after IMAGE found no match.
     */
    @Ignore
    private static final String[] VIDEO = {"mp4", "avi", "mkv"};
    public boolean isUploaded;
    // убрали/добавили ли в БД FB
    public boolean isDeletedFromFB;
    // убрали ли с телефона локально
    public boolean isDeletedFromDevice;
    // убрали/добавили ли в Storage
    public boolean isDeletedFromStorage;
    // добавили ли в Flock FB
    public boolean isAddedToFirebaseDb;
    // путь локально
    public String localFilePath;
    // тип медиа файла (1 - картинка, 2 - видео)
    public int type;
    // есть потребность в скачивании ?
    public boolean isNeedToDownload;
    public boolean isHiden = false;
    public String resourceType;
    public String resourceUrl;
    public boolean isLikedLocal;
    public String isHidenUserUID= "";
    public String preparingFailMessage;
    public boolean isPreparing;
    public boolean isPreparingFail;
    /**
     * сортирует от старых к новым, элементы без даты создания - в конце
     */
    @Ignore
    public static void sortOldToNew(List<LocalMediaItem> list) {
        // Returns 0 for equal times, 1 when o1 has no time (0) or is later than a dated o2, and -1
        // otherwise; for example 0 vs 5 gives 1 so the undated item moves back, 5 vs 3 gives 1,
        // and 3 vs 5 or 5 vs 0 gives -1.
        Collections.sort(list, (o1, o2) -> {
            if (o1.getCreatedAt() == o2.getCreatedAt()) {
                return 0;
            } else if (o1.getCreatedAt() == 0
                    || (o1.getCreatedAt() > o2.getCreatedAt() && o2.getCreatedAt() != 0)) {
                return 1;
            } else {
                if (o2.getCreatedAt() == 0 || o2.getCreatedAt() <= o1.getCreatedAt()) {
                    return -1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * Builds a new list in the order of sequenceList by scanning unsortedList once per id, so the
     * cost is the product of both sizes. Items whose id is absent from the sequence are dropped,
     * and an id listed twice adds its item twice. Comparison is case-sensitive and ids set through
     * setUuidMediaFile are uppercase, so sequence ids must be uppercase to match.
     */
    @Ignore
    public static List<LocalMediaItem> sortBySequence(List<LocalMediaItem> unsortedList, List<String> sequenceList) {
        List<LocalMediaItem> sortedList = new ArrayList<>();
        for (String uud: sequenceList){
            for (LocalMediaItem localMediaItem: unsortedList){
                if (localMediaItem.getUuidMediaFile().equals(uud)){
                    sortedList.add(localMediaItem);
                }
            }
        }
        return sortedList;
    }

    /**
     * метод для создания объекта для класса из пришедшего с сервера
     */
    @Ignore
    public static LocalMediaItem create(RemoteMediaItem fbMedia) {
        LocalMediaItem item = new LocalMediaItem();
        // The id is uppercased here and again by the setter, so ids from different sources compare
        // equal regardless of their original case.
        item.setUuidMediaFile(fbMedia.getUUID().toUpperCase());

        item.setEventUuid(fbMedia.getEventID());
        item.setCreatorUuid(fbMedia.getCreator());
        item.setCreatedAt(fbMedia.getCreatedAt());
        item.setResourceType(fbMedia.getResourceType());
        item.setResourceUrl(fbMedia.getResourceUrl());
        item.setHiden(fbMedia.getIsHiden());
        item.setIsHidenUserUID(fbMedia.getIsHidenUserUID());
        item.setAssets(fbMedia.getAssets());

        // Any resource type other than "image" becomes 2 (video); with a null resource type the
        // type stays at its default 0.
        if (fbMedia.getResourceType() != null)
            item.setType(fbMedia.getResourceType().equals("image") ? 1 : 2);
        // Records built from server items start marked for download.
        item.setNeedToDownload(true);
        return item;
    }

    /**
     * Builds a record from a clip; the clip's asset download URL and URI are wrapped into a fresh
     * Master inside a new Assets, replacing the default empty one.
     */
    @Ignore
    public static LocalMediaItem create(Clip clip) {
        LocalMediaItem item = new LocalMediaItem();
        item.setUuidMediaFile(clip.getClipKey().toUpperCase());
        item.setEventUuid(clip.getEventID());
        item.setCreatorUuid(clip.getCreator());
        item.setCreatedAt(clip.getCreatedAtLong());
        item.setResourceType(clip.getResourceType());
        item.setResourceUrl(clip.getResourceUrl());
        item.setHiden(clip.getIsHiden());
        item.setIsHidenUserUID(clip.getIsHidenUserUID());
        Assets assets = new Assets();
        Master master = new Master();
        master.setDownloadUrl(clip.getAssetDownloadUrl());
        master.setFileUri(clip.getAssetDownloadUri());
        assets.setMaster(master);
        item.setAssets(assets);
        // Clip records are not marked for download, and type is left at 0 because nothing derives
        // it here.
        item.setNeedToDownload(false);
        return item;
    }

    @NonNull
    public String getUuidMediaFile() {
        return uuidMediaFile;
    }

    /**
     * Uppercases every id stored through the setter; a null argument throws NullPointerException
     * on the toUpperCase call.
     */
    public void setUuidMediaFile(@NonNull String uuidMediaFile) {
        this.uuidMediaFile = uuidMediaFile.toUpperCase();
    }

    public String getEventUuid() {
        return eventUuid;
    }

    public void setEventUuid(String eventUuid) {
        this.eventUuid = eventUuid;
    }

    public String getCreatorUuid() {
        return creatorUuid;
    }

    public void setCreatorUuid(String creatorUuid) {
        this.creatorUuid = creatorUuid;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public boolean isDeletedFromDevice() {
        return isDeletedFromDevice;
    }

    public void setDeletedFromDevice(boolean deletedFromDevice) {
        isDeletedFromDevice = deletedFromDevice;
    }

    public boolean isDeletedFromFB() {
        return isDeletedFromFB;
    }

    public void setDeletedFromFB(boolean deletedFromFB) {
        isDeletedFromFB = deletedFromFB;
    }

    public boolean isDeletedFromStorage() {
        return isDeletedFromStorage;
    }

    public void setDeletedFromStorage(boolean deletedFromStorage) {
        isDeletedFromStorage = deletedFromStorage;
    }

    public boolean isAddedToFirebaseDb() {
        return isAddedToFirebaseDb;
    }

    public void setAddedToFirebaseDb(boolean addedToFirebaseDb) {
        isAddedToFirebaseDb = addedToFirebaseDb;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedToDownload() {
        return isNeedToDownload;
    }

    public void setNeedToDownload(boolean needToDownload) {
        isNeedToDownload = needToDownload;
    }

    public boolean isHiden() {
        return isHiden;
    }

    public void setHiden(boolean hiden) {
        isHiden = hiden;
    }

    public String getIsHidenUserUID() {
        return isHidenUserUID;
    }

    public void setIsHidenUserUID(String isHidenUserUID) {
        this.isHidenUserUID = isHidenUserUID;
    }

    /**
     * идёт ли процесс загрузки
     */
    @Ignore
    private boolean uploadProcess = false;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public boolean isPreparing() {
        return isPreparing;
    }

    public void setPreparing(boolean preparing) {
        isPreparing = preparing;
    }

    public boolean isPreparingFail() {
        return isPreparingFail;
    }

    public void setPreparingFail(boolean preparingFail) {
        isPreparingFail = preparingFail;
    }

    public boolean isLikedLocal() {
        return isLikedLocal;
    }

    public void setLikedLocal(boolean likedLocal) {
        isLikedLocal = likedLocal;
    }

    public String getPreparingFailMessage() {
        return preparingFailMessage;
    }

    public void setPreparingFailMessage(String preparingFailMessage) {
        this.preparingFailMessage = preparingFailMessage;
    }

    /**
     * число, показывающее сколько загружено
     */
    @Ignore
    private int downloadOrUploadProgress = 0;

    /**
     * позиция в локальном листе
     */
    @Ignore
    public int position;
    @Ignore
    private int adapterPosition = -1;
    // лайки: ключ - uid того, кто лайкнул, значение - liked or not
    @Ignore
    private Map<String, Boolean> likes = new HashMap<>();
    /**
     * Defaults to an empty Assets so getAssets returns null only after setAssets is given null.
     */
    @Ignore
    private Assets assets = new Assets();

    @Ignore
    public boolean isRealVideo() {
        // Looks only at the type code, not resourceType, so a record whose type is still 0 never
        // counts as a video.
        return getType() == 2;
    }

    @Ignore
    public boolean isUploadProcess() {
        return uploadProcess;
    }

    @Ignore
    public void setUploadProcess(boolean uploadProcess) {
        this.uploadProcess = uploadProcess;
    }

    @Ignore
    public int getDownloadOrUploadProgress() {
        return downloadOrUploadProgress;
    }

    @Ignore
    public void setDownloadOrUploadProgress(int downloadOrUploadProgress) {
        this.downloadOrUploadProgress = downloadOrUploadProgress;
    }

    @Ignore
    public int getAdapterPosition() {
        return adapterPosition;
    }

    @Ignore
    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    @Ignore
    public Map<String, Boolean> getLikes() {
        return likes;
    }

    @Ignore
    public void setLikes(Map<String, Boolean> likes) {
        this.likes = likes;
    }

    @Ignore
    public int getPosition() {
        return position;
    }

    @Ignore
    public void setPosition(int position) {
        this.position = position;
    }

    @Ignore
    public Assets getAssets() {
        return assets;
    }

    @Ignore
    public void setAssets(Assets assets) {
        this.assets = assets;
    }

    @Ignore
    public boolean isEmpty() {

        // The record is empty only when creator, event and local path are all null or empty; any
        // one of them being set makes it non-empty.
        if (creatorUuid != null && !creatorUuid.equals("")) {
            return false;
        } else if (eventUuid != null && !eventUuid.equals("")) {
            return false;
        } else if (localFilePath != null && !localFilePath.equals("")) {
            return false;
        } else {
            return true;
        }


    }

    @Ignore
    public boolean isLiked(String currentUserUUId) {
        // A user counts as liking only when the map has an entry for that uid whose value is true;
        // the null check before the read keeps a null value from being unboxed, so missing, null
        // and false entries all give false.
        if (likes != null && likes.size() > 0) {
            Boolean liked = false;
            if (likes.get(currentUserUUId) != null) {
                liked = likes.get(currentUserUUId);
            }
            return likes.containsKey(currentUserUUId) && liked;
        }
        return false;
    }

    @Ignore
    public void init() {
        // Takes the text after the last dot of the file name, so "/media/a.clip.mp4" gives "mp4"
        // and sets type 2 and resourceType "video"; a name without a dot, or a null or empty path,
        // leaves type and resourceType unchanged.
        if (localFilePath != null && localFilePath.length() > 0) {
            String[] pathSplit = new File(this.localFilePath).getName().split("\\.");
            if (pathSplit.length > 1) {
                setTypeByExt(pathSplit[pathSplit.length - 1]);
            }
        }
    }

    @Ignore
    public boolean isLocalFileExist() {
        // A null or empty path counts as missing without touching the file system.
        if (localFilePath == null || localFilePath.length() == 0) return false;
        return new File(localFilePath).exists();
    }

    @Ignore
    public File getFile() {
        // Requires a non-null localFilePath, since the File(String) constructor throws
        // NullPointerException for null.
        return new File(localFilePath);
    }

    @Ignore
    public boolean isLikedAnyone() {
        // Returns true as soon as any user's value is true; an empty or null map means nobody
        // liked the item.
        if (likes == null || likes.size() == 0) return false;

        for (Map.Entry<String, Boolean> entry :
                likes.entrySet()) {
            if (entry.getValue()) return true;
        }

        return false;
    }

    @Ignore
    private void setTypeByExt(String ext) {
        for (String elem :
                IMAGE) {
            if (elem.equals(ext)) {
                setType(1);
                this.resourceType = "image";
                return;
            }
        }

        for (String elem :
                VIDEO) {
            if (elem.equals(ext)) {
                setType(2);
                this.resourceType = "video";
                return;
            }
        }

        // Unknown extensions still get resourceType "image", but type keeps its previous value, so
        // a record can read as an image while its type is 0 or 2.
        this.resourceType = "image";
    }
}
