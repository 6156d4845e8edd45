/*
 * Orders media items so the movie moves between time periods. Items are sorted oldest first, cut
 * by getGroups into time windows, then getListByAlgo takes one item from each group in turn, liked
 * ones first, until all groups are empty. getPreparedClipParts runs the same steps on the items
 * behind clip parts and maps the order back by uuid; each stage is logged through print.
 */
package com.meltanor.app.media;

import android.text.format.DateFormat;

import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.media.items.ClipPart;
import com.github.torindev.lgi_android.Lgi;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ClipSequenceAlgo {

  /**
   * createdAt is in seconds, since print multiplies it by 1000. These constants are therefore 60,
   * 900 and 1800 seconds, as is intervalSec below.
   */
  private static final long ONE_MINUTE = 60;
  private static final long QR_HOUR = ONE_MINUTE * 15;
  private static final long HALF_HOUR = ONE_MINUTE * 30;

  /**
   * Items whose local file is missing are left out, since getGroups skips them; an empty list
   * gives an empty result.
   */
  public List<LocalMediaItem> getPreparedItems(List<LocalMediaItem> sourceItems) {
    LocalMediaItem.sortOldToNew(sourceItems);
    Lgi.p();
    Lgi.p(" ---=== SOURCE ITEMS ===---");
    print(sourceItems);

    List<List<LocalMediaItem>> groups = getGroups(sourceItems);

    Lgi.p();
    Lgi.p(" ---=== GROUPS ===---");
    for (List<LocalMediaItem> group : groups) {
      print(group);
    }

    List<LocalMediaItem> itemsByAlgo = getListByAlgo(groups);

    Lgi.p();
    Lgi.p(" ---=== FINAL ITEMS ===---");
    print(itemsByAlgo);

    return itemsByAlgo;
  }


  public List<ClipPart> getPreparedClipParts(List<ClipPart> sourceClipParts) {

    List<LocalMediaItem> sourceItems = new ArrayList<>();
    for (ClipPart clipPart : sourceClipParts) {
      sourceItems.add(clipPart.getClipItemSource());
    }

    LocalMediaItem.sortOldToNew(sourceItems);
    Lgi.p();
    Lgi.p(" ---=== SOURCE ITEMS ===---");
    print(sourceItems);

    List<List<LocalMediaItem>> groups = getGroups(sourceItems);

    Lgi.p();
    Lgi.p(" ---=== GROUPS ===---");
    for (List<LocalMediaItem> group : groups) {
      print(group);
    }

    List<LocalMediaItem> itemsByAlgo = getListByAlgo(groups);

    Lgi.p();
    Lgi.p(" ---=== FINAL ITEMS ===---");
    print(itemsByAlgo);


    List<ClipPart> finalList = new ArrayList<>();

    // Rebuilds parts in the algorithm's order by uuid match; a part whose item was dropped is left
    // out, and two parts sharing a uuid each come out twice.
    for (LocalMediaItem sortedItem : itemsByAlgo) {
      for (ClipPart clipPart : sourceClipParts) {
        if (clipPart.getClipItemSource().getUuidMediaFile().equals(sortedItem.getUuidMediaFile())) {
          finalList.add(clipPart);
        }
      }
    }

    return finalList;
  }

  /**
   * Each pass of the for loop takes one item from every non-empty group, so groups of sizes 3, 1
   * and 2 yield g0, g1, g2, g0, g2, g0. The groups passed in are emptied and removed as it goes.
   */
  private List<LocalMediaItem> getListByAlgo(List<List<LocalMediaItem>> groups) {
    List<LocalMediaItem> result = new ArrayList<>();

    Random rand = new Random();

    while (groups.size() > 0) {

      for (int i = 0; i < groups.size(); i++) {
        List<LocalMediaItem> group = groups.get(i);
        if (group.size() == 0) {
          // the next group moves into this index and still takes its turn in this round
          groups.remove(i--);
          continue;
        }
        int likedPos = getFirstLikedPos(group);
        if (likedPos >= 0) {
          result.add(group.remove(likedPos));
        } else {
          int rndPos = rand.nextInt(group.size());
          result.add(group.remove(rndPos));
        }
      }
    }

    return result;
  }

  private int getFirstLikedPos(List<LocalMediaItem> group) {
    for (int i = 0; i < group.size(); i++) {
      if (group.get(i).isLikedAnyone()) {
        return i;
      }
    }
    return -1;
  }


  /**
   * Windows are measured from each group's first item, not from the previous one: with 900 s,
   * items at 0, 800, 1000 and 1700 s form [0, 800] and [1000, 1700]. The input must already be
   * sorted oldest first.
   */
  private List<List<LocalMediaItem>> getGroups(List<LocalMediaItem> sourceItems) {
    List<List<LocalMediaItem>> groups = new ArrayList<>();
    List<LocalMediaItem> group = new ArrayList<>();

    if (sourceItems == null || sourceItems.size() == 0) {
      return groups;
    }

    final long firstItemCreated = sourceItems.get(0).getCreatedAt();
    final long lastItemCreated = sourceItems.get(sourceItems.size() - 1).getCreatedAt();
    // Under an hour from first to last item, over all items including those skipped below, gives
    // 15-minute windows; one item or all at one second counts as long.
    final boolean isShortEvent = lastItemCreated < firstItemCreated + ONE_MINUTE * 60 &&
        firstItemCreated != lastItemCreated;

    long intervalSec = isShortEvent ? QR_HOUR : HALF_HOUR;

    long beginGroupTimestamp = -1;
    for (LocalMediaItem item : sourceItems) {
      if (!item.isLocalFileExist()) {
        continue;
      }
      if (beginGroupTimestamp < 0) {
        beginGroupTimestamp = item.getCreatedAt();
        group.add(item);
        continue;
      }

      if (item.getCreatedAt() < beginGroupTimestamp + intervalSec) {
        group.add(item);
        continue;
      }

      groups.add(group);
      group = new ArrayList<>();
      beginGroupTimestamp = item.getCreatedAt();
      group.add(item);
    }

    // The loop never closes its last group, so it is added here; it is empty only when no item had
    // a local file.
    if (group.size() > 0) {
      groups.add(group);
    }

    return groups;
  }

  private void print(List<LocalMediaItem> source) {
    for (int i = 0; i < source.size(); i++) {
      LocalMediaItem item = source.get(i);
      Lgi.p(
          i + ") uuid: " + item.getUuidMediaFile() +
              ", type: " + item.getType() +
              ", createdAt: " + DateFormat.format("HH:mm:ss (dd MMM)", item.getCreatedAt() * 1000L) +
              ", is liked anyone? hz"
      );
    }
    Lgi.p("Size: " + source.size());
    Lgi.p();
  }
}
