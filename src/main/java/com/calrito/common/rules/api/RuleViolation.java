package com.calrito.common.rules.api;

/**
 * Type of the entries in the list that invokeRules returns.
 */
public interface RuleViolation {

 /**
   * The rules description.
   *
   */
  String getDescription();

  /**
   * The rules description.
   *
   */

  void setDescription(String description);

  /**
   * The fact that the rule is being invoked with
   * 
   * @return java.lang.Object
   */
  Object getFact();

  /**
   * Sets the fact the rule will invoke against
   */
  void setFact(Object obj);
  
}
