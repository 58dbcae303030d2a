/*
 * Tests RulesInvoker through the example's Invoker, with check.drl compiled once into a shared
 * manager and a subclass that records its preInvokeRule, postInvokeRule and getFacts calls in
 * order. The tests check which facts come back as violations, that the hooks wrap the fact lookup,
 * that an unknown package still reaches postInvokeRule, and what the working-memory log writes.
 */
package com.calrito.common.rules.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calrito.common.rules.example.Example;

public class RulesInvokerTest {
  private static RuleBaseManager manager;

  /**
   * A new empty directory for each test, removed afterwards, so the log directory holds only that
   * test's file.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @BeforeClass
  public static void compileRules() throws Exception {
    manager = Example.newManager();
  }

  /** Records its hook calls and when the rules take the facts. */
  static class HookInvoker extends Example.Invoker {
    final List<String> calls = new ArrayList<String>();

    HookInvoker(String packageName) {
      // Facts 5 and -3, of which only -3 is expected to break the non-negative rule.
      super(manager, packageName, Arrays.<Object>asList(5, -3));
    }

    public List<Object> getFacts() {
      calls.add("rules");
      return super.getFacts();
    }

    public void preInvokeRule() {
      calls.add("pre");
    }

    public void postInvokeRule() {
      calls.add("post");
    }
  }

  @Test
  public void invokeRulesReturnsTheFactsThatBreakTheRulesBetweenTheHooks() {
    HookInvoker invoker = new HookInvoker("check");
    List<RuleViolation> violations = invoker.invokeRules();
    assertEquals(1, violations.size());
    assertEquals("Amount must not be negative", violations.get(0).getDescription());
    assertEquals(-3, violations.get(0).getFact());
    // Having "rules" between the hooks shows that the facts are taken only after preInvokeRule.
    assertEquals(Arrays.asList("pre", "rules", "post"), invoker.calls);
  }

  @Test
  public void unknownPackageReachesTheCallerAfterPostInvokeRule() {
    HookInvoker invoker = new HookInvoker("unknown");
    try {
      invoker.invokeRules();
      fail("no InvalidPackageException");
    } catch (InvalidPackageException e) {
      assertEquals("Invalid rule package.", e.getMessage());
    }
    // There is no "rules" entry because the package lookup fails before getFacts, yet
    // postInvokeRule still runs.
    assertEquals(Arrays.asList("pre", "post"), invoker.calls);
  }

  @Test
  public void workingMemoryLogIsWrittenIntoTheDirectory() throws Exception {
    File dir = folder.newFolder();
    HookInvoker invoker = new HookInvoker("check");
    invoker.setWorkingMemoryLogDir(dir.getPath());
    PrintStream stderr = System.err;
    ByteArrayOutputStream debug = new ByteArrayOutputStream();
    System.setErr(new PrintStream(debug));
    invoker.invokeRules();
    System.setErr(stderr);
    // Each event is printed once.
    assertEquals(2, debug.toString().split("\\[ObjectInserted:").length - 1);
    File[] logs = dir.listFiles();
    assertEquals(1, logs.length);
    // The name begins with the package name, as in check_log-12345.log.
    assertTrue(logs[0].getName().matches("check_log-\\d+\\.log"));
    String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
    assertTrue(log.contains("<rule>No negative amount</rule>"));
  }
}
