/*
 * Holds three MFile references in fixed numbered slots, each with a getter and setter; unlike its
 * neighboring models it does not implement Serializable.
 */
package cn.weldatra.app.model;

public class Style {
  private MFile mFile_1;
  private MFile mFile_2;
  private MFile mFile_3;

  public MFile getmFile_1() {
    return mFile_1;
  }

  public void setmFile_1(MFile mFile_1) {
    this.mFile_1 = mFile_1;
  }

  public MFile getmFile_2() {
    return mFile_2;
  }

  public void setmFile_2(MFile mFile_2) {
    this.mFile_2 = mFile_2;
  }

  public MFile getmFile_3() {
    return mFile_3;
  }

  public void setmFile_3(MFile mFile_3) {
    this.mFile_3 = mFile_3;
  }
}
