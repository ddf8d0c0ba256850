/*
 * Declares the success and failure callbacks that a send task reports through.
 */
package cn.weldatra.app.pp;

public interface Callback {
  void success();

  void fail();
}
