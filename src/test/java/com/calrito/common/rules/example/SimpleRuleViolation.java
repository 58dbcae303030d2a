/*
 * Holds the description of a broken rule and the fact that broke it, both settable after
 * construction; the fact is kept exactly as given, of any type or null.
 */
package com.calrito.common.rules.example;

import com.calrito.common.rules.api.RuleViolation;

/**
 * The example's violation: a description and the fact that broke the rule.
 */
public class SimpleRuleViolation implements RuleViolation {
  private String description;
  private Object fact;

  public SimpleRuleViolation(String description, Object fact) {
    this.description = description;
    this.fact = fact;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Object getFact() {
    return fact;
  }

  public void setFact(Object obj) {
    this.fact = obj;
  }
}
