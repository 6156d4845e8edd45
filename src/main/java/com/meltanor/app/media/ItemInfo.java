/*
 * Pairs a media file with its uuid string in two public fields, unchecked.
 */
package com.meltanor.app.media;

import java.io.File;

public class ItemInfo {

  public File itemFile;
  public String itemUuid;

  public ItemInfo(File file, String uuidMediaFileItem) {
    this.itemFile = file;
    this.itemUuid = uuidMediaFileItem;
  }
}
