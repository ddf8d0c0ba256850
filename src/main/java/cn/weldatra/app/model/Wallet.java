/*
 * Holds a wallet summary as a serializable bean: the available, withdraw and frozen amounts and
 * next_days as Strings, a has_password flag, and a list of accounts.
 */
package cn.weldatra.app.model;

import java.io.Serializable;
import java.util.List;

public class Wallet implements Serializable {
  private static final long serialVersionUID = 1L;

  public String getAvailable() {
    return available;
  }

  public void setAvailable(String available) {
    this.available = available;
  }

  public String getWithdraw() {
    return withdraw;
  }

  public void setWithdraw(String withdraw) {
    this.withdraw = withdraw;
  }

  public String getFrozen() {
    return frozen;
  }

  public void setFrozen(String frozen) {
    this.frozen = frozen;
  }

  public String getNext_days() {
    return next_days;
  }

  public void setNext_days(String next_days) {
    this.next_days = next_days;
  }

  public boolean isHas_password() {
    return has_password;
  }

  public void setHas_password(boolean has_password) {
    this.has_password = has_password;
  }

  /**
   * Returns the stored list itself, not a copy, so edits made through it change this wallet.
   */
  public List<Account> getAccounts() {
    return accounts;
  }

  public void setAccounts(List<Account> accounts) {
    this.accounts = accounts;
  }

  /**
   * The amounts are text and stay null until set, so callers parse them before doing any
   * arithmetic.
   */
  private String available;
  private String withdraw;
  private String frozen;
  private String next_days;
  private boolean has_password;
  private List<Account> accounts;
}
