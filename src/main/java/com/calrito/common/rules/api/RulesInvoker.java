package com.calrito.common.rules.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.drools.RuleBase;
import org.drools.StatelessSession;
import org.drools.audit.WorkingMemoryFileLogger;
import org.drools.event.DebugAgendaEventListener;
import org.drools.event.DebugRuleFlowEventListener;
import org.drools.event.DebugWorkingMemoryEventListener;

public abstract class RulesInvoker {
  private RuleBaseManager manager;
  private static final Log LOG = LogFactory.getLog(RulesInvoker.class);
  private String workingMemoryLogDir = null;
  private static final String RULES_GLOBAL_ERR_LIST = "errorList";
  public RulesInvoker(RuleBaseManager manager) {
    this.manager = manager;
  }

  /**
   * Returns the package name that will be used to load 
   * the appropriate rulebase via the rulebase manager that
   * will be invoked
   * 
   * @return java.lang.String
   */
  public abstract String getPackageName();

  /**
   * Returns the facts that the rule will be executed against
   *  
   * @return java.util.List
   */
  public abstract List<Object> getFacts();

  /**
   * Hook for work before the rules are invoked. Can be used to do locking
   */
  public void preInvokeRule() {
  }

  /**
   * Hook for work after the rules are invoked. Can be used to release locks
   */
  public void postInvokeRule() {
  }

  /**
   * Runs the rules of the package against the facts, between preInvokeRule and postInvokeRule,
   * and returns the violations that the rules added to their errorList global.
   */
  public final List<RuleViolation> invokeRules() {
    preInvokeRule();
    try {
      return executeRules();
    } finally {
      postInvokeRule();
    }
  }

  private List<RuleViolation> executeRules() {
    LOG.debug("Creating RuleBase object for :" + getPackageName());
    RuleBase ruleBase = manager
        .getRuleBase(getPackageName());
    StatelessSession session = ruleBase.newStatelessSession();
    List<RuleViolation> errList = new ArrayList<RuleViolation>();
    WorkingMemoryFileLogger memoryLogger  = null;
    // A null directory turns off file logging and the debug listeners.
    if(workingMemoryLogDir != null) {
      LOG.debug("Setting up working memory logging");
      memoryLogger = new WorkingMemoryFileLogger(session);
      
      // The file goes into the directory; Drools adds ".log", e.g. "logs/pkg_log-1700000000000.log".
      String logFileName = new File(workingMemoryLogDir, getPackageName() + "_log-" + System.currentTimeMillis()).getPath();
      memoryLogger.setFileName(logFileName);
      session.addEventListener(new DebugAgendaEventListener());
      session.addEventListener(new DebugRuleFlowEventListener());
      session.addEventListener(new DebugWorkingMemoryEventListener());
    }
    else {
      LOG.debug("Working memory logging disabled");
    }
    
    // Rules add violations to this "errorList" global; the name must match the global declared in
    // the rule package.
    session.setGlobal(RULES_GLOBAL_ERR_LIST, errList);
    LOG.debug("Excuting Rules ...");
    // getFacts is called again here, so it should return the same facts on each call.
    session.execute(getFacts());
    if(memoryLogger != null) {
      // Written only after execute returns; if execute throws, no log file is written and no
      // violations are returned.
      memoryLogger.writeToDisk();
    }
    return errList;
  }

  /**
   * Gets the directory that the working memory log file will be written to. 
   * If left unset, it will not write out.
   */
  public String getWorkingMemoryLogDir() {
    return workingMemoryLogDir;
  }

  /**
   * Sets the directory that the working memory log file will be written to. 
   * If left unset, it will not write out.
   */
  public void setWorkingMemoryLogDir(String workingMemoryLogDir) {
    // Null disables working memory logging in invokeRules.
    this.workingMemoryLogDir = workingMemoryLogDir;
  }

  public RuleBaseManager getManager() {
    return manager;
  }

  public void setManager(RuleBaseManager manager) {
    this.manager = manager;
  }
 
}
