/*
 * Pairs two ServiceDetail objects in the slots detail_1 and detail_2, each with its own getter and
 * setter; serializing it also writes both details.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

public class ServiceOther implements Serializable {
  private static final long serialVersionUID = 1L;
  private ServiceDetail detail_1;

  public ServiceDetail getDetail_1() {
    return detail_1;
  }

  public void setDetail_1(ServiceDetail detail_1) {
    this.detail_1 = detail_1;
  }

  public ServiceDetail getDetail_2() {
    return detail_2;
  }

  public void setDetail_2(ServiceDetail detail_2) {
    this.detail_2 = detail_2;
  }

  private ServiceDetail detail_2;
}
