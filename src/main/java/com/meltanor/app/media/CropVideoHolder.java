/*
 * Carries a source file, a destination file, a width, a height and a portrait flag from one place
 * to another; it does no work itself. The constructor sets all five and each has a setter, so any
 * value may change after creation; nothing checks that the files exist or that the sizes are
 * positive.
 */
package com.meltanor.app.media;

import java.io.File;

public class CropVideoHolder {

  private File mSrcFile;
  private File mDstFile;
  private int mWidth;
  private int mHeight;
  private boolean mIsPortrait;

  public CropVideoHolder(File fileToEdit, File fileResult, int width, int height, boolean isPortrait) {
    this.mSrcFile = fileToEdit;
    this.mDstFile = fileResult;
    this.mWidth = width;
    this.mHeight = height;
    this.mIsPortrait = isPortrait;
  }

  public File getSrcFile() {
    return mSrcFile;
  }

  public void setSrcFile(File mSrcFile) {
    this.mSrcFile = mSrcFile;
  }

  public File getDstFile() {
    return mDstFile;
  }

  public void setDstFile(File mDstFile) {
    this.mDstFile = mDstFile;
  }

  public int getWidth() {
    return mWidth;
  }

  public void setWidth(int mWidth) {
    this.mWidth = mWidth;
  }

  public int getHeight() {
    return mHeight;
  }

  public void setHeight(int mHeight) {
    this.mHeight = mHeight;
  }

  public boolean isPortrait() {
    return mIsPortrait;
  }

  public void setPortrait(boolean mIsPortrait) {
    this.mIsPortrait = mIsPortrait;
  }
}
