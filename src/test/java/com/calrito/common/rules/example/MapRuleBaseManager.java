package com.calrito.common.rules.example;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.core.util.DroolsStreamUtils;
import org.drools.rule.Package;

import com.calrito.common.rules.api.InvalidPackageException;
import com.calrito.common.rules.api.RuleBaseManager;

/**
 * The caller's part in the example: keeps rule bases in memory by package name.
 */
public class MapRuleBaseManager implements RuleBaseManager {
  private final Map<String, RuleBase> ruleBases = new HashMap<String, RuleBase>();

  /**
   * Returns the rule base kept under the name, or throws InvalidPackageException.
   */
  public RuleBase getRuleBase(String packageName) {
    RuleBase ruleBase = ruleBases.get(packageName);
    if (ruleBase == null) {
      throw new InvalidPackageException();
    }
    return ruleBase;
  }

  /**
   * Turns the serialized package into a rule base and keeps it under the name.
   */
  public boolean createRuleBase(String packageName, byte[] packageAsBytes,
      Calendar dateCreated) {
    try {
      RuleBase ruleBase = RuleBaseFactory.newRuleBase();
      ruleBase.addPackage((Package) DroolsStreamUtils.streamIn(packageAsBytes));
      // Putting under a name already in use replaces the earlier rule base.
      ruleBases.put(packageName, ruleBase);
      return true;
    } catch (Exception e) {
      throw new InvalidPackageException(e);
    }
  }
}
