/*
 * Contract for looking up Drools rule bases by package name and creating them from package bytes.
 */
package com.calrito.common.rules.api;

import java.rmi.RemoteException;
import java.util.Calendar;

import org.drools.RuleBase;

public interface RuleBaseManager {
  public RuleBase getRuleBase(String packageName) throws InvalidPackageException;
  public boolean createRuleBase(String packageName, byte[] packageAsBytes, Calendar dateCreated) throws RemoteException;
}
