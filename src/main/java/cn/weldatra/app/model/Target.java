/*
 * Describes a destination as an int type code, meant to be one of the TYPE constants, plus a
 * TargetParams object that may be null; toString prints both.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

public class Target implements Serializable {

  private static final long serialVersionUID = 1L;

  /** H5网页 */
  public static final int TYPE_H5 = 1;

  /** 服务分类 */
  public static final int TYPE_SERVICE_CLASSIFY = 2;

  /** 服务者申请 */
  public static final int TYPE_APPLY_SERVICER = 3;

  /** 服务详情 */
  public static final int TYPE_SERVICE_DETAIL = 4;

  /** 服务者详情 */
  public static final int TYPE_SERVICER_DETAIL = 5;

  /** 个人页 */
  public static final int TYPE_MINE_PAGE = 6;

  /** 无 */
  public static final int TYPE_NOE = 7;

  /** 下载 */
  public static final int TYPE_DOWNLOAD = 8;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Accepts any int without checks; a new instance starts at 0, which matches none of the TYPE
   * constants 1 to 8.
   */
  private int type;

  /**
   * Returns the params object. The value may be null.
   */
  public TargetParams getParams() {
    return params;
  }

  public void setParams(TargetParams params) {
    this.params = params;
  }

  private TargetParams params;

  @Override public String toString() {
    return "Target{" + "type=" + type + ", params=" + params + '}';
  }
}
