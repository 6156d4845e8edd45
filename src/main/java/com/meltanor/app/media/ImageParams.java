/*
 * Works out target pixel sizes for a photo from its stored dimensions and a ratio name: "square",
 * "vertical", or anything else, handled as widescreen. get calls the private constructor, which
 * does all the work in init, so each instance is fixed once built. init reads only the image
 * bounds, derives the aspect factor k and sizes against sides of 1080 and 1920.
 */
package com.meltanor.app.media;

import android.graphics.BitmapFactory;

import com.github.torindev.lgi_android.Lgi;

import java.io.File;
import java.util.UUID;

public class ImageParams {

  private static final int SIDE_1080 = 1080;
  private static final int SIDE_1920 = 1920;

  private int width;
  private int height;
  private boolean isNeedToCutToSquare;

  /**
   * ration is passed on as the ratio and must not be null, since init always calls equals on it.
   */
  public static ImageParams get(File file, String ration) {
    return new ImageParams(file, ration);
  }

  private ImageParams(File file, String ratio) {
    init(file, ratio);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public boolean isNeedToCutToSquare() {
    return isNeedToCutToSquare;
  }

  private void init(File file, String ratio) {
    BitmapFactory.Options bitmap_options = new BitmapFactory.Options();
    bitmap_options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getAbsolutePath(), bitmap_options);

    int height = bitmap_options.outHeight;
    int width = bitmap_options.outWidth;
    Lgi.p("<*> Initial size photo, h:" + height + ", w: " + width);

    boolean isPortrait = height > width;
    boolean isSquare = height == width;

    // k is long side over short side, never below 1: 3000x4000 gives 1.333, a square keeps 1.0.
    double k = 1.0;
    if (isPortrait) {
      k = 1.0 * height / (1.0 * width);
    } else if (!isSquare) {
      k = 1.0 * width / (1.0 * height);
    }

    int resizeH = SIDE_1080;
    int resizeW = SIDE_1920;

    // Portrait widescreen gives height 1080 and width 1080/k, 810 for k 1.333. Otherwise a photo
    // less tall than 16:9 gets width 1080 and height 1080·k, 1440 here; a taller one gets height
    // 1920 and width 1920/k, 640 for k 3.
    if (isPortrait) {
      if (ratio.equals("square")) {
        isNeedToCutToSquare = true;
      }

      if (ratio.equals("widescreen")) {
        resizeH = SIDE_1080;
        resizeW = (int) Math.round(SIDE_1080 / k);
      } else {
        if (k < 1.7777777777777777) {
          resizeH = (int) Math.round(SIDE_1080 * k);
          resizeW = SIDE_1080;
        } else {
          resizeH = SIDE_1920;
          resizeW = (int) Math.round(SIDE_1920 / k);
        }
      }
    } else {
      // landscape or square
      if (isSquare) {
        resizeH = SIDE_1080;
        resizeW = SIDE_1080;
      } else {
        if (ratio.equals("square")) {
          isNeedToCutToSquare = true;
        }

        // Vertical gives width 1080 and height 810 for a 4:3 photo. Otherwise height 1080 and
        // width 1440, or past 16:9 width 1920 and height 1920/k, 640 for 3:1.
        if (ratio.equals("vertical")) {
          resizeH = (int) Math.round(SIDE_1080 / k);
          resizeW = SIDE_1080;
        } else {
          if (k < 1.7777777777777777) {
            resizeW = (int) Math.round(SIDE_1080 * k);
          } else {
            resizeH = (int) Math.round(SIDE_1920 / k);
          }
        }
      }
    }

    this.width = resizeW;
    this.height = resizeH;
    Lgi.p("<*> Result size photo, h:" + this.height + ", w: " + this.width);

    // Takes the text after the first dot, so "a.b.jpg" gives ".b". A name with no dot gives an
    // empty extension.
    String[] nameParts = file.getName().split("\\.");
    String extension = nameParts.length > 1 ? "." + nameParts[1] : "";
    String imgName = UUID.randomUUID().toString().toUpperCase() + extension;
    File photoOut = new File(file.getParent() + File.separator + imgName);

    if (ratio.equals("square")) {
      Lgi.p("square");
    } else if (ratio.equals("vertical")) {
      Lgi.p("vertical");
    } else {
      Lgi.p("widescreen");
    }
  }
}
