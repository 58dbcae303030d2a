package com.calrito.common.rules.example;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.drools.compiler.PackageBuilder;
import org.drools.core.util.DroolsStreamUtils;

import com.calrito.common.rules.api.InvalidPackageException;
import com.calrito.common.rules.api.RuleBaseManager;
import com.calrito.common.rules.api.RuleViolation;
import com.calrito.common.rules.api.RulesInvoker;

/**
 * Plays the caller's part: checks the whole numbers given after a package name; the setting
 * rules.logDir names the working-memory log directory.
 */
public class Example {

  /**
   * Invokes the rules of a named package against the given facts.
   */
  public static class Invoker extends RulesInvoker {
    private final String packageName;
    private final List<Object> facts;

    public Invoker(RuleBaseManager manager, String packageName, List<Object> facts) {
      super(manager);
      this.packageName = packageName;
      this.facts = facts;
    }

    public String getPackageName() {
      return packageName;
    }

    public List<Object> getFacts() {
      return facts;
    }
  }

  /**
   * Compiles check.drl and hands the package to a new manager under the name "check".
   */
  public static RuleBaseManager newManager() throws Exception {
    PackageBuilder builder = new PackageBuilder();
    // The resource is looked up next to this class in its package.
    builder.addPackageFromDrl(
        new InputStreamReader(Example.class.getResourceAsStream("check.drl"), "UTF-8"));
    // The manager accepts only a serialized package, so the compiled package is turned into bytes
    // first.
    byte[] packageAsBytes = DroolsStreamUtils.streamOut(builder.getPackage());
    RuleBaseManager manager = new MapRuleBaseManager();
    manager.createRuleBase("check", packageAsBytes, Calendar.getInstance());
    return manager;
  }

  public static void main(String[] args) throws Exception {
    List<Object> facts = new ArrayList<Object>();
    // Starts at 1 because args[0] is the package name; a non-integer argument throws
    // NumberFormatException.
    for (int i = 1; i < args.length; i++) {
      facts.add(Integer.valueOf(args[i]));
    }
    RulesInvoker invoker = new Invoker(newManager(), args[0], facts);
    // Without -Drules.logDir this passes null.
    invoker.setWorkingMemoryLogDir(System.getProperty("rules.logDir"));
    try {
      for (RuleViolation violation : invoker.invokeRules()) {
        System.out.println(violation.getDescription() + ": " + violation.getFact());
      }
    } catch (InvalidPackageException e) {
      System.out.println(e.getMessage());
    }
  }
}
