/*
 * Stand-in for Umeng's com.umeng.update.UpdateResponse (Umeng update is discontinued and not
 * served): what Umeng's server said about a new version. The stand-in agent never finds one.
 */
package com.umeng.update;

public class UpdateResponse {
}
