/*
 * Holds one parsed condition: the rules built from its expression and the value it carries, both
 * trimmed by DefaultConditionParser before they are set. The getters return the stored references
 * unchanged.
 */
package com.zeus.config.rule;

import java.util.List;

/**
 * 条件
 */
public class Condition {

    /**
     * 规则列表
     */
    private List<Rule> rules;
    /**
     * 条件值
     */
    private String conditionValue;
    /**
     * 描述
     */
    private String description;

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    /**
     * May receive null when the rule set parser returns null for an empty expression.
     */
    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public List<Rule> getRules() {
        return rules;
    }

    @Override
    public String toString() {
        return "Condition{" +
                "rules=" + rules +
                ", conditionValue='" + conditionValue + '\'' +
                ", description='" + description + '\'' +
                '}';
    }


}
